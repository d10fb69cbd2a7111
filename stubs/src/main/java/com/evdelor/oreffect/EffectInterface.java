// Stand-in for the host program's plug-in API (com.evdelor.oreffect): the effect side of it.
package com.evdelor.oreffect;

/** An effect that the host loads, saves and runs audio through. */
public interface EffectInterface {
	boolean allowsSideChaining();

	void setLanguage(String language);

	boolean startPlay();

	void stopPlay();

	boolean hasData();

	/**
	 * Processes one block of interleaved full-scale int samples in place. time is the block's
	 * start in seconds; a negative selStart or selEnd means that bound is not set.
	 */
	boolean apply(int[] audio, int[] unused, int channels, int mode, float rate, double time, double selStart,
			double selEnd);

	boolean readObject(ReadInterface reader);

	boolean writeObject(WriteInterface writer);
}
