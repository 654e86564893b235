package ej.duik;

/**
 * A <code>KeyboardListener</code> is an object that wants to be informed about
 * keyboard events.
 */
public interface KeyboardListener {

	/**
	 * Called when a key is pressed.
	 *
	 * @param keyCode
	 *            the virtual key code
	 * @param locationCode
	 *            the location code
	 * @param modifiers
	 *            the modifiers
	 */
	void keyPressed(int keyCode, int locationCode, int modifiers);

	/**
	 * Called when a key is released.
	 *
	 * @param keyCode
	 *            the virtual key code
	 * @param locationCode
	 *            the location code
	 * @param modifiers
	 *            the modifiers
	 */
	void keyReleased(int keyCode, int locationCode, int modifiers);
}
