package com.evdelor.oreffectpack;

/**
 * Rounds values for display and for the steps the actions take.
 */
final class DecimalRounder {
	private DecimalRounder() {
	}

	/** Rounds half up to the given number of decimals, so round(0.125, 2) is 0.13. */
	static double round(double value, int decimals) {
		double scale = Math.pow(10.0D, decimals);
		return Math.round(value * scale) / scale;
	}
}
