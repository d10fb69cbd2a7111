package unnamed;

/**
 * Rounding for the values the editors show.
 */
public final class MathUtil {
	private MathUtil() {
	}

	/** Rounds half up to the given number of decimals, so round(2.25, 1) is 2.3. */
	public static double round(double value, int decimals) {
		double scale = Math.pow(10.0D, decimals);
		return Math.round(value * scale) / scale;
	}
}
