/*
 * Unchecked exception pairing its message with a display extension class name, kept in a public
 * final field.
 */
package ej.duik;

public class UnableToLoadDisplayExtensionClassException extends RuntimeException {

	public final String displayExtensionClassName;

	public UnableToLoadDisplayExtensionClassException(String message, String displayExtensionClassName) {
		super(message);
		this.displayExtensionClassName = displayExtensionClassName;
	}

}
