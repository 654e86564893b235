package ej.duik;

public class SystemLogger {

	/**
	 * Until a logger is set, every log call is silently dropped.
	 */
	private static Logger logger;

	public static void setLogger(Logger logger) {
		SystemLogger.logger = logger;
	}

	/**
	 * Log method used for exception caught
	 *
	 * @param message
	 *            message to log
	 * @param exception
	 *            corresponding exception
	 */
	public static void log(String message, Exception exception) {
		if (logger != null)
			logger.log(message, exception);
	}

	/**
	 * Log method used for debugging only or info
	 *
	 * @param message
	 *            message to log
	 */
	public static void log(String message) {
		if (logger != null)
			logger.log(message);
	}

}
