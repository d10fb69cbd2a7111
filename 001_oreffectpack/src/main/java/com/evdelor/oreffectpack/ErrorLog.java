package com.evdelor.oreffectpack;

/**
 * Reports the pack's errors on the standard error stream.
 */
final class ErrorLog {
	private ErrorLog() {
	}

	static void log(String message) {
		System.err.println(message);
	}
}
