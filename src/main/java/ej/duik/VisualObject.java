package ej.duik;

import ej.duik.platform.Image;
import ej.duik.platform.Platform;

/**
 * The common ancestor of the DUIK visual objects. It provides the basis for the
 * relational support of the DUIK toolkit, and the use of graphical elements
 * into the GUI.
 */
public abstract class VisualObject {
	/**
	 * The id.
	 */
	public int id;

	/**
	 * The x coordinate, offset to the *composite location* top-left corner.
	 */
	protected int x;

	/**
	 * The y coordinate, offset to the *composite location* top-left corner.
	 */
	protected int y;

	/**
	 * The width.
	 */
	protected int width;

	/**
	 * The height.
	 */
	protected int height;

	/**
	 * The visual object default skin.
	 */
	protected Image skin;

	/**
	 * A boolean indicating whether painting may sometimes be applied directly on
	 * the mutable offscreen area of {@link Display}. If <code>true</code>,
	 * painting may sometimes be applied directly wherever we like on the
	 * offscreen area of {@link Display}. If <code>false</code>, painting can only
	 * be applied within the visual object area.
	 */
	protected boolean overlay;

	/**
	 * currentSkin is what is shown now, while skin is the default; they differ after
	 * setCurrentSkin.
	 */
	Image currentSkin;

	/**
	 * The graphical owner.
	 */
	public Container container;

	/**
	 * the associated device.
	 */
	public Device device;

	public void showYourself(boolean onScreen) {
	}

	/**
	 * Overloading this method allows subclasses to do post initialization stuff.
	 */
	public void postInitialize() {

	}

	public void configureUserExtensions() {
	}

	/**
	 * Sets the Id of the <code>VisualObject</code>.
	 *
	 * @param id
	 *            the id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Sets the x coordinate of the <code>VisualObject</code>.
	 *
	 * @param x
	 *            the x coordinate
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * Sets the y coordinate of the <code>VisualObject</code>.
	 *
	 * @param y
	 *            the y coordinate
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * Sets the width of the <code>VisualObject</code>.
	 *
	 * @param width
	 *            the width
	 */
	public void setWidth(int width) {
		// Zero is accepted; only negative sizes are refused.
		if (width < 0) {
			throw new IllegalAttributeValueException("width cannot be negative");
		}

		this.width = width;
	}

	/**
	 * Sets the height of the <code>VisualObject</code>.
	 *
	 * @param height
	 *            the height
	 */
	public void setHeight(int height) {
		if (height < 0) {
			throw new IllegalAttributeValueException("height cannot be negative");
		}

		this.height = height;
	}

	/**
	 * Sets the skin of the <code>VisualObject</code>.
	 *
	 * @param skin
	 *            the skin
	 */
	public void setSkin(Image skin) {
		// Setting the skin also resets the current skin, but unlike setCurrentSkin it does not
		// repaint.
		currentSkin = skin;
		this.skin = skin;
	}

	/**
	 * Gets the skin of the <code>VisualObject</code>.
	 *
	 * @return the skin
	 */
	public Image getSkin() {
		return skin;
	}

	/**
	 * Gets the x coordinate of the <code>VisualObject</code>.
	 *
	 * @return the x coordinate
	 */
	public int getX() {
		return x;
	}

	/**
	 * Gets the y coordinate of the <code>VisualObject</code>.
	 *
	 * @return the y coordinate
	 */
	public int getY() {
		return y;
	}

	/**
	 * Gets the width of the <code>VisualObject</code>.
	 *
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Gets the height of the <code>VisualObject</code>.
	 *
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Gets the current skin of the <code>VisualObject</code>.
	 *
	 * @return the current skin
	 */
	public Image getCurrentSkin() {
		return currentSkin;
	}

	/**
	 * Sets the current skin of the <code>VisualObject</code>.
	 *
	 * @param currentSkin
	 *            the current skin
	 */
	public void setCurrentSkin(Image currentSkin) {
		this.currentSkin = currentSkin;
		// The repaint follows the overlay setting.
		repaint(overlay);
	}

	/**
	 * Sets whether modifications on this object can be painted in a subarea of
	 * the main screen area or if painting has to be applied within the area of
	 * this object. When <code>true</code>, painting will be applied directly on
	 * the main screen area. When <code>false</code>, the painting will be limited
	 * to the area of this object. In both case, painting is applied using the
	 * absolute coordinate system of the main screen.
	 *
	 * @param overlay
	 *            <code>true</code> to paint directly on the main screen area,
	 *            <code>false</code> to limit the painting to the area of this
	 *            object
	 */
	public void setOverlay(boolean overlay) {
		this.overlay = overlay;
	}

	/**
	 * Repaints the whole object in the default area of modifications. This method
	 * can be useful if you want to paint in the display of {@link Display},
	 * outside this object area. See {@link VisualObject#setOverlay(boolean)}.
	 */
	public void repaint() {
		repaint(overlay);
	}

	/**
	 * Repaints the whole object. This method can be useful if you want to paint
	 * in the display of {@link Display}, outside this object area, in extern
	 * methods to this class.
	 * <p>
	 * <b>NOTE:</b> to paint this object inside the limited area of this object,
	 * preferably use the subclasses' <code>repaint()</code> or
	 * {@link VisualObject#repaint()} method.
	 *
	 * @param applyOverlay
	 *            <code>true</code> to paint directly on the main screen area,
	 *            <code>false</code> to limit the painting to the area of this
	 *            object
	 */
	public void repaint(boolean applyOverlay) {
		// A NullPointerException here, for example with no platform instance or device yet, is
		// swallowed, so repaints before setup do nothing.
		try {
			if (applyOverlay) {
				Platform.instance.repaint(device, this);
			} else {
				// Without overlay, the repainted area is this object's bounds in absolute
				// coordinates.
				Platform.instance.repaint(device, getAbsoluteX(), getAbsoluteY(), width, height);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Repaints a rectangle of this object.
	 *
	 * @param i
	 *            the x coordinate of the rectangle area
	 * @param j
	 *            the y coordinate of the rectangle area
	 * @param width
	 *            the width of the area
	 * @param height
	 *            the height of the area
	 */
	public void repaint(int i, int j, int width, int height) {
		repaint(i, j, width, height, overlay);
	}

	/**
	 * Repaints a rectangle of this object. This method can be useful if you want
	 * to paint in the display of {@link Display}, outside this object area, in
	 * extern methods to this class.
	 * <p>
	 * <b>NOTE:</b> to paint this object inside its limited area, preferably use
	 * the subclasses' <code>repaint()</code> or {@link VisualObject#repaint()}
	 * method. Similarly, to repaint a specific rectangular area within subclasses
	 * of <code>VisualObject</code> use the subclass' <code>repaint()</code>
	 * method or {@link VisualObject#repaint()} method if not defined.
	 *
	 * @param i
	 *            the x coordinate of the rectangle area
	 * @param j
	 *            the y coordinate of the rectangle area
	 * @param width
	 *            the width of the area
	 * @param height
	 *            the height of the area
	 * @param applyOverlay
	 *            <code>true</code> to paint directly on the main screen area,
	 *            <code>false</code> to limit the painting to the area of this
	 *            object
	 */
	public void repaint(int i, int j, int width, int height, boolean applyOverlay) {
		try {
			if (applyOverlay) {
				Platform.instance.repaint(device, this, i, j, width, height);
			} else {
				// The rectangle is given relative to this object and moved by its absolute
				// position.
				Platform.instance.repaint(device, getAbsoluteX() + i, getAbsoluteY() + j, width, height);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Tells whether a point lies inside the <code>VisualObject</code>.
	 *
	 * @param i
	 *            the pixel x coordinate
	 * @param j
	 *            the pixel y coordinate
	 * @return true if the visual object has been touched
	 */
	public boolean isOver(int i, int j) {
		// An object at x 10, width 5 takes i from 10 to 14.
		return x <= i && y <= j && x + width > i && y + height > j;
	}

	/**
	 * Gets the x position of the <code>VisualObject</code> relative to the
	 * device.
	 *
	 * @return the x position
	 */
	public int getAbsoluteX() {
		if (container == null) {
			return x;
		}

		// The absolute position adds up every container offset recursively up to the top.
		return container.getAbsoluteX() + x;
	}

	/**
	 * Gets the y position of the <code>VisualObject</code> relative to the
	 * device.
	 *
	 * @return the y position
	 */
	public int getAbsoluteY() {
		if (container == null) {
			return y;
		}

		return container.getAbsoluteY() + y;
	}

	/**
	 * Gets the owner of the <code>VisualObject</code>.
	 *
	 * @return the container
	 */
	public Container getContainer() {
		return container;
	}

	/**
	 * Configures the <code>VisualObject</code> according to the piece of
	 * information in argument.
	 *
	 * @param configuration
	 *            the String containing the information that can contribute to the
	 *            configuration of this <code>VisualObject</code>
	 * @return <code>true</code> if the configuration was successful,
	 *         <code>false</code> otherwise
	 */
	public boolean configure(String configuration) {
		// by default, we're considering that no configuration is supported,
		// device must overload this method.
		return false;
	}

	/**
	 * Gets the device attached to the <code>VisualObject</code>
	 *
	 * @return associated device
	 */
	public Device getDevice() {
		return device;
	}

	public void dispose() {
		// When skin and currentSkin are the same image, it is disposed twice.
		disposeIfNotNull(this.skin, this.currentSkin);
	}

	protected void disposeIfNotNull(Image... skins) {
		if (skins != null) {
			for (Image skin : skins) {
				if (skin != null) {
					skin.dispose();
				}
			}
		}
	}

	protected void disposeIfNotNull(VisualObject... visualObjects) {
		if (visualObjects != null) {
			for (VisualObject visualObject : visualObjects) {
				if (visualObject != null) {
					visualObject.dispose();
				}
			}
		}
	}

}
