package ej.duik;

/**
 * The <code>Widget</code> class is a <code>VisualObject</code> with empty
 * method stubs forming the <code>MouseListener</code> interface.
 */
public abstract class Widget extends VisualObject implements MouseListener {

	/**
	 * Every listener method is empty, so subclasses override only the events they handle.
	 */
	@Override
	public void mouseEntered(Mouse mouse) {
	}

	@Override
	public void mouseExited(Mouse mouse) {
	}

	@Override
	public void mouseMoved(Mouse mouse) {
	}

	@Override
	public void mouseDragged(Mouse mouse) {
	}

	@Override
	public void mousePressed(Mouse mouse, int button) {
	}

	@Override
	public void mouseReleased(Mouse mouse, int button) {
	}

	@Override
	public void mouseClicked(Mouse mouse, int button) {
	}

	@Override
	public void mouseWheelMoved(Mouse mouse, int rotation, int modifiers) {
	}

}
