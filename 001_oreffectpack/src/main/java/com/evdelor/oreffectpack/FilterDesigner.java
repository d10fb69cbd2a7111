package com.evdelor.oreffectpack;

import java.util.Arrays;

/**
 * Designs odd-length linear-phase FIR kernels, Blackman-windowed sincs centred on the middle tap.
 * Band-pass and high-pass kernels are differences of the same low-pass kernels, so a low-pass, the
 * band-passes between adjacent edges and a high-pass add up exactly to the all-pass.
 */
final class FilterDesigner {
	private FilterDesigner() {
	}

	/** A unit impulse at the middle tap. */
	static void allPass(float[] kernel) {
		Arrays.fill(kernel, 0.0F);
		kernel[kernel.length / 2] = 1.0F;
	}

	static void lowPass(float[] kernel, float cutoff, float rate) {
		int middle = kernel.length / 2;
		double fraction = cutoff / rate;
		for (int n = 0; n < kernel.length; ++n) {
			int offset = n - middle;
			double sinc = offset == 0 ? 2.0D * fraction : Math.sin(2.0D * Math.PI * fraction * offset) / (Math.PI * offset);
			double window = 0.42D - 0.5D * Math.cos(2.0D * Math.PI * n / (kernel.length - 1))
					+ 0.08D * Math.cos(4.0D * Math.PI * n / (kernel.length - 1));
			kernel[n] = (float) (sinc * window);
		}
	}

	static void highPass(float[] kernel, float cutoff, float rate) {
		lowPass(kernel, cutoff, rate);
		for (int n = 0; n < kernel.length; ++n) {
			kernel[n] = -kernel[n];
		}
		kernel[kernel.length / 2] += 1.0F;
	}

	static void bandPass(float[] kernel, float low, float high, float rate) {
		float[] lower = new float[kernel.length];
		lowPass(lower, low, rate);
		lowPass(kernel, high, rate);
		for (int n = 0; n < kernel.length; ++n) {
			kernel[n] -= lower[n];
		}
	}
}
