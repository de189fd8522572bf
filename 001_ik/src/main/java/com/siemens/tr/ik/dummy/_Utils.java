package com.siemens.tr.ik.dummy;

/**
 * Exception helpers behind Utils.
 */
public class _Utils {

	/**
	 * Writes the exception and at most debugLevel lines of its stack trace to System.err.
	 */
	public static void exceptionWrite(Throwable e, int debugLevel) {
		System.err.println(e);
		StackTraceElement[] trace = e.getStackTrace();
		for (int i = 0; i < trace.length && i < debugLevel; i++) {
			System.err.println("\tat " + trace[i]);
		}
	}

	public static Exception createException(String message, Throwable cause) {
		return new Exception(message, cause);
	}
}
