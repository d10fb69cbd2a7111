package unnamed;

/**
 * Reports the program's errors on the standard error stream.
 */
public final class Logger {
	private Logger() {
	}

	public static void log(String message) {
		System.err.println(message);
	}
}
