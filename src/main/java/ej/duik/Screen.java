package ej.duik;

/**
 * The <code>Screen</code> class is an abstract <code>VisualObject</code> whose
 * backlight and contrast methods are empty stubs.
 */
public abstract class Screen extends VisualObject {

	/**
	 * @return <code>true</code> if the screen has a backlight
	 */
	public boolean hasBacklight() {
		// By default there is no backlight; subclasses override these methods to provide backlight
		// and contrast.
		return false;
	}

	/**
	 * Specifies if the backlight is turned on/off
	 *
	 * @param backlightOn
	 *            <code>true</code> to turn it on; <code>false</code> to turn it
	 *            off
	 */
	public void switchBacklight(boolean backlightOn) {
	}

	/**
	 * Returns the backlight intensity, as a percentage.
	 *
	 * @return [0,100].
	 */
	public int getBacklight() {
		// The defaults read as 0 and the setters ignore their argument.
		return 0;
	}

	/**
	 * Sets the backlight intensity to the specified percentage.
	 *
	 * @param percent
	 *            [0,100].
	 */
	public void setBacklight(int percent) {
	}

	/**
	 * Returns the contrast level of the screen (only one level), as a
	 * percentage.
	 *
	 * @return [0,100].
	 */
	public int getContrast() {
		return 0;
	}

	/**
	 * Sets the contrast level of the screen to the specified percentage.
	 *
	 * @param percent
	 *            [0,100].
	 */
	public void setContrast(int percent) {
	}

}
