package ej.duik;

/**
 * Receives the messages logged through {@link SystemLogger}.
 */
public interface Logger {

	/**
	 * This form carries the exception along with the message; the other logs the message alone.
	 */
	void log(String message, Exception exception);

	void log(String message);
}
