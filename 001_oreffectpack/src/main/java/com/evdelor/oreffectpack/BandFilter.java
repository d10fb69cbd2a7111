package com.evdelor.oreffectpack;

/**
 * One band of the graphic equalizer: its edges in Hz and the FIR kernel that the equalizer designs
 * for it.
 */
final class BandFilter {
	float[] kernel;
	final float lowEdge;
	final float highEdge;

	BandFilter(GraphicEqualizer owner, float lowEdge, float highEdge) {
		this.lowEdge = lowEdge;
		this.highEdge = highEdge;
	}
}
