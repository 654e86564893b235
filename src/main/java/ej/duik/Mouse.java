package ej.duik;

/**
 * The mouse of a device: its location in device coordinates and the buttons held down.
 */
public class Mouse {

	/**
	 * The location, set by the viewer on each move.
	 */
	public int x;
	public int y;

	/**
	 * Bit n is set while button n is pressed.
	 */
	private int state;

	public Mouse() {
	}

	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * @return the bit mask of the pressed buttons
	 */
	public int getState() {
		return state;
	}

	public void setPressed(int button) {
		// Buttons must be 0 to 31. Java masks an int shift count to 5 bits, so button 32 would set
		// bit 0.
		state |= 1 << button;
	}

	public void setReleased(int button) {
		state &= ~(1 << button);
	}
}
