package ej.duik;

/**
 * A <code>MouseListener</code> is an object that wants to be informed about
 * mouse events.
 */
public interface MouseListener {

	/**
	 * Called by the parent <code>Container</code> of this
	 * <code>MouseListener</code>, when the mouse enters the features of the
	 * device.
	 *
	 * @param mouse
	 *            the mouse that triggered this event
	 *
	 */
	void mouseEntered(Mouse mouse);

	/**
	 * Called by the parent <code>Container</code> of this
	 * <code>MouseListener</code>, when the mouse exits the features of the
	 * device.
	 *
	 * @param mouse
	 *            the mouse that triggered this event
	 *
	 */
	void mouseExited(Mouse mouse);

	/**
	 * Called by the parent <code>Container</code> of this
	 * <code>MouseListener</code>, when the mouse moves in the features of the
	 * device.
	 *
	 * @param mouse
	 *            the mouse that triggered this event
	 *
	 */
	void mouseMoved(Mouse mouse);

	/**
	 * Called by the parent <code>Container</code> of this
	 * <code>MouseListener</code>, when the mouse is dragged in the features of
	 * the device.
	 *
	 * @param mouse
	 *            the mouse that triggered this event
	 *
	 */
	void mouseDragged(Mouse mouse);

	/**
	 * Called by the parent <code>Container</code> of this
	 * <code>MouseListener</code>, when a mouse button is pressed in the
	 * features of the device.
	 *
	 * @param mouse
	 *            the mouse that triggered this event
	 * @param button
	 *            the number of the button that was pressed
	 */
	void mousePressed(Mouse mouse, int button);

	/**
	 * Called by the parent <code>Container</code> of this
	 * <code>MouseListener</code>, when a mouse button is released in the
	 * features of the device.
	 *
	 * @param mouse
	 *            the mouse that triggered this event
	 * @param button
	 *            the number of the button that was released
	 */
	void mouseReleased(Mouse mouse, int button);

	/**
	 * Called by the parent <code>Container</code> of this
	 * <code>MouseListener</code>, when a mouse button is clicked on the
	 * features of the device.
	 *
	 * @param mouse
	 *            the mouse that triggered this event
	 * @param button
	 *            the number of the button that was clicked
	 */
	void mouseClicked(Mouse mouse, int button);

	/**
	 * Called by the parent <code>Container</code> of this
	 * <code>MouseListener</code>, when a mouse wheel is moved on the features
	 * of the device.
	 *
	 * @param mouse
	 *            the mouse that triggered this event
	 * @param rotation
	 *            the change in the wheel's rotation
	 * @param modifiers
	 *            the key modifiers
	 */
	void mouseWheelMoved(Mouse mouse, int rotation, int modifiers);

}
