package com.evdelor.oreffectpack;

/**
 * A three-band equalizer: below the lower band, between the bands, and above the upper band, each
 * with a gain in dB. update() rebuilds the FIR kernel for 44100 Hz audio, as SpectrumMonitor
 * assumes. withUndo is accepted for the host's calling convention and records nothing.
 */
public class SimpleEqualizer {
	int lowerBand = 300;
	int upperBand = 3000;
	float[] gains = new float[3];
	// 2049 taps, about 46 ms at 44100 Hz, keep the 200 Hz lower band apart from its neighbours.
	float[] kernel = new float[2049];

	public SimpleEqualizer() {
		update();
	}

	public void setLowerBand(int lowerBand, boolean withUndo) {
		this.lowerBand = lowerBand;
	}

	public void setUpperBand(int upperBand, boolean withUndo) {
		this.upperBand = upperBand;
	}

	public void setGain(float gain, int index, boolean withUndo) {
		this.gains[index] = gain;
	}

	/** The low-pass, band-pass and high-pass kernels, each weighted by 10^(gain/20), summed. */
	public void update() {
		float[][] parts = new float[3][this.kernel.length];
		FilterDesigner.lowPass(parts[0], this.lowerBand, 44100.0F);
		FilterDesigner.bandPass(parts[1], this.lowerBand, this.upperBand, 44100.0F);
		FilterDesigner.highPass(parts[2], this.upperBand, 44100.0F);
		float[] rebuilt = new float[this.kernel.length];
		for (int band = 0; band < 3; ++band) {
			float weight = (float) Math.pow(10.0D, this.gains[band] / 20.0D);
			for (int n = 0; n < rebuilt.length; ++n) {
				rebuilt[n] += weight * parts[band][n];
			}
		}
		this.kernel = rebuilt;
	}
}
