package ej.duik;

/**
 * Thrown when a visual object is given a value it cannot take.
 */
public class IllegalAttributeValueException extends RuntimeException {

	/**
	 * Unchecked, so setters can throw it without declaring it.
	 */
	public IllegalAttributeValueException(String message) {
		super(message);
	}
}
