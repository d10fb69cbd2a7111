package com.evdelor.oreffectpack;

/**
 * The vibrato's settings: delay in ms, depth, level, phase, rate and width. The model only holds
 * its values; withUndo is accepted for the host's calling convention and records nothing.
 */
public class Vibrato {
	float delay = 5.0F;
	float depth = 10.0F;
	float level = 5.0F;
	float phase = 10.0F;
	float rate = 1.5F;
	float width = 10.0F;

	public void setDelay(float delay, boolean withUndo) {
		this.delay = delay;
	}

	public void setDepth(float depth, boolean withUndo) {
		this.depth = depth;
	}

	public void setLevel(float level, boolean withUndo) {
		this.level = level;
	}

	public void setPhase(float phase, boolean withUndo) {
		this.phase = phase;
	}

	public void setRate(float rate, boolean withUndo) {
		this.rate = rate;
	}

	public void setWidth(float width, boolean withUndo) {
		this.width = width;
	}
}
