package com.evdelor.oreffectpack;

/**
 * The bass chorus's settings: depth, frequency, rate, step and the wet mix (0 to 1). The model only holds
 * its values; withUndo is accepted for the host's calling convention and records nothing.
 */
public class BassChorus {
	int depth = 50;
	float frequency = 10.0F;
	int rate = 50;
	int step = 10;
	float wetMix = 0.5F;

	public void setDepth(int depth, boolean withUndo) {
		this.depth = depth;
	}

	public void setFrequency(float frequency, boolean withUndo) {
		this.frequency = frequency;
	}

	public void setRate(int rate, boolean withUndo) {
		this.rate = rate;
	}

	public void setStep(int step, boolean withUndo) {
		this.step = step;
	}

	public void setWetMix(float wetMix, boolean withUndo) {
		this.wetMix = wetMix;
	}
}
