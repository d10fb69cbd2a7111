package com.evdelor.oreffectpack;

/**
 * The aural exciter's settings: the frequency in Hz above which it adds harmonics, and the mix. The model only holds
 * its values; withUndo is accepted for the host's calling convention and records nothing.
 */
public class AuralExciter {
	float frequency = 632.4555F;
	float mix = 5.0F;

	public void setFrequency(float frequency, boolean withUndo) {
		this.frequency = frequency;
	}

	public void setMix(float mix, boolean withUndo) {
		this.mix = mix;
	}
}
