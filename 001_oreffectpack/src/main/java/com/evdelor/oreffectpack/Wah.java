package com.evdelor.oreffectpack;

/**
 * The wah's settings, each from 0 to 1: filter, frequency and pedal. The model only holds
 * its values; withUndo is accepted for the host's calling convention and records nothing.
 */
public class Wah {
	float filter = 0.5F;
	float frequency = 0.5F;
	float pedal = 0.5F;

	public void setFilter(float filter, boolean withUndo) {
		this.filter = filter;
	}

	public void setFrequency(float frequency, boolean withUndo) {
		this.frequency = frequency;
	}

	public void setPedal(float pedal, boolean withUndo) {
		this.pedal = pedal;
	}
}
