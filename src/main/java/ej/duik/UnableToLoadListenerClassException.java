/*
 * Unchecked exception pairing its message with a listener class name in a public final field.
 */
package ej.duik;

public class UnableToLoadListenerClassException extends RuntimeException {

	public final String listenerClassName;

	public UnableToLoadListenerClassException(String message, String listenerClassName) {
		super(message);
		this.listenerClassName = listenerClassName;
	}

}
