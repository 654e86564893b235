package ej.duik.awt;

import ej.duik.Container;
import ej.duik.Device;
import ej.duik.Mouse;
import ej.duik.VisualObject;
import ej.duik.platform.Image;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Iterator;
import java.util.Set;

/**
 * Canvas that mirrors a Device: paints its visual tree through an offscreen image and forwards AWT
 * mouse events to the device with one shared Mouse.
 */
public class AWTCanvas extends Canvas implements MouseListener, MouseMotionListener, MouseWheelListener {
	private static final long serialVersionUID = 485207013L;

	// Device on which this canvas is added.
	Device device;

	// Mouse.
	Mouse mouse;

	// The backUp screen image.
	private BufferedImage image;

	// The graphics of the backUp screen image.
	private Graphics imageGraphics;

	// A dimension that defines the size of the screen.
	private Dimension preferredSize;

	// Editor scale, default is 1.0.
	float scale = 1f;

	/**
	 * Creates a new AWT canvas.
	 *
	 * @param device
	 *            Device on which this canvas is added.
	 */
	public AWTCanvas(Device device) {
		this.device = device;

		// Creates the screen image.
		createScreenImage(device.getWidth(), device.getHeight());

		// Creates the mouse.
		this.mouse = new Mouse();

		// Adds listeners.
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);

		// Creates and sets the size.
		this.preferredSize = new Dimension(device.getWidth(), device.getHeight());
		// Preferred size and initial size both equal the device size; later size changes are
		// handled by requestPaint filling the extra area.
		setSize(this.preferredSize);
	}

	/**
	 * Creates the screen image.
	 *
	 * @param width
	 *            Width of the image.
	 * @param height
	 *            Height of the image.
	 */
	private void createScreenImage(int width, int height) {
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		this.imageGraphics = this.image.createGraphics();
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Component#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		return this.preferredSize;
	}

	/**
	 * Overridden so AWT's default clear-before-paint is skipped; the offscreen image already
	 * covers the whole canvas, so clearing would only cause flicker.
	 */
	@Override
	public void update(Graphics g) {
		requestPaint(g);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Component#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics g) {
		requestPaint(g);
	}

	/**
	 * Requests a paint.
	 */
	public void requestPaint(Graphics g) {
		// Every paint redraws the whole tree from the default container; the Graphics clip from
		// AWT is not consulted.
		Container root = this.device.getDefaultContainer();

		int clipX = (int) (root.getX() * this.scale);
		int clipY = (int) (root.getY() * this.scale);
		int clipW = (int) (root.getWidth() * this.scale);
		int clipH = (int) (root.getHeight() * this.scale);

		// When the canvas is larger than the scaled root, the uncovered strips to the right and
		// below get the device background colour. Example: canvas 500x400, scaled root 320x240
		// gives a 180x400 strip at x=320 and a 500x160 strip at y=240.
		Set rectangles = new BackgroundCalculator(clipW, clipH).getSurroundingRectanglesWithin(getWidth(),
				getHeight());
		if (!rectangles.isEmpty()) {
			// The image is recreated at the current canvas size only in this case, so a resized
			// canvas gets a matching buffer before the strips are filled.
			createScreenImage(getWidth(), getHeight());
			this.imageGraphics.setColor(new Color(this.device.getBackgroundColor()));
			for (Iterator iterator = rectangles.iterator(); iterator.hasNext();) {
				Rectangle rectangle = (Rectangle) iterator.next();
				this.imageGraphics.fillRect(rectangle.originX, rectangle.originY, rectangle.width, rectangle.height);
			}
		}

		// Paints a first time in backUp image.
		paintObject(this.imageGraphics, root, clipX, clipY, clipW, clipH);

		// Draws the image on the canvas.
		g.drawImage(this.image, 0, 0, null);
	}

	/**
	 * Paints an object and its children on the given graphics.
	 *
	 * @param g
	 *            The graphics.
	 * @param object
	 *            The object to paint.
	 * @param clipX
	 *            Clip x.
	 * @param clipY
	 *            Clip y.
	 * @param clipWidth
	 *            Clip width.
	 * @param clipHeight
	 *            Clip height.
	 */
	private void paintObject(Graphics g, VisualObject object, int clipX, int clipY, int clipWidth, int clipHeight) {
		// Recursive painter: translates to the object's scaled origin, intersects the clip, draws
		// the skin stretched to the scaled size, then the children.
		VisualObject[] objects;
		int i;
		int x, y;

		float scale = this.scale;
		x = (int) (object.getX() * scale);
		y = (int) (object.getY() * scale);

		// Changes the current matrix.
		g.translate(x, y);

		// Changes the current clip.
		Shape clip = g.getClip();
		// clipRect only narrows the existing clip, so a child never draws outside its parent's
		// area.
		g.clipRect(clipX, clipY, clipWidth, clipHeight);

		Image skin = object.getCurrentSkin();

		if (skin != null)
			g.drawImage((java.awt.Image) skin.getPlatformImage(), 0, 0, (int) (object.getWidth() * scale),
					(int) (object.getHeight() * scale), null);

		// Children are painted in the order they were added, so the last one added ends up on top,
		// as it is the first one the device gives the mouse to.
		if (object instanceof Container) {
			objects = ((Container) object).getVisualObjects();
			if (objects != null)
				for (i = -1; ++i < objects.length;)
					paintObject(g, objects[i], 0, 0, (int) (objects[i].getWidth() * scale),
							(int) (objects[i].getHeight() * scale));
		}

		// Restores the clip.
		g.setClip(clip);

		// Restores the current matrix.
		g.translate(-x, -y);
	}

	/**
	 * Repaints according to clip parameters.
	 *
	 * @param object
	 *            Object to repaint.
	 * @param clipX
	 *            Clip x.
	 * @param clipY
	 *            Clip y.
	 * @param clipWidth
	 *            Clip width.
	 * @param clipHeight
	 *            Clip height.
	 */
	public void repaint(VisualObject object, int clipX, int clipY, int clipWidth, int clipHeight) {
		// Paints one object straight onto the screen Graphics without going through the offscreen
		// image.
		Container container;
		int x, y;

		container = object.container;

		// Works out the real x-y of the object (absolute position).
		float scale = this.scale;
		// Sums scaled positions of all ancestors to get the object's parent origin in canvas
		// pixels; the object's own position is added inside paintObject. Each += truncates the
		// float result back to int.
		y = x = 0;
		while (container != null) {
			x += container.getX() * scale;
			y += container.getY() * scale;
			container = container.container;
		}

		Graphics g = getGraphics();
		// getGraphics returns null while the canvas is not displayable; there is nothing to paint
		// then.
		if (g == null) {
			return;
		}
		// Translates the graphics to the real x-y position.
		g.translate(x, y);

		// Sets the clip with object's properties.
		Shape clip = g.getClip();
		g.setClip((int) (object.getX() * scale), (int) (object.getY() * scale), (int) (object.getWidth() * scale),
				(int) (object.getHeight() * scale));

		paintObject(g, object, clipX, clipY, clipWidth, clipHeight);

		// Restores the previous clip.
		g.setClip(clip);
		g.translate(-x, -y);
		g.dispose();

		// Flushes the drawing to the screen, since this path does not go through the AWT paint
		// cycle.
		getToolkit().sync();
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		// Click, press and release pass only the button; the location comes from the last move,
		// drag, enter or exit event.
		this.device.mouseClicked(this.mouse, e.getButton());
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		this.device.mousePressed(this.mouse, e.getButton());
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		this.device.mouseReleased(this.mouse, e.getButton());
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		updateMouseLocation(e);
		this.device.mouseEntered(this.mouse);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		updateMouseLocation(e);
		this.device.mouseExited(this.mouse);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		updateMouseLocation(e);
		this.device.mouseDragged(this.mouse);
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		updateMouseLocation(e);
		this.device.mouseMoved(this.mouse);
	}

	/**
	 * Wheel events do not update the mouse location either.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		this.device.mouseWheelMoved(this.mouse, e.getWheelRotation(), e.getScrollType());
	}

	/**
	 * Updates the mouse location with an event.
	 *
	 * @param event
	 *            Event to retrieve the location from.
	 */
	private void updateMouseLocation(MouseEvent event) {
		this.mouse.setLocation(event.getX(), event.getY());
	}

	/**
	 * Frees the canvas. This method must be called when the canvas is no longer necessary.
	 */
	public void close() {
		// Removes listeners
		removeMouseListener(this);
		removeMouseMotionListener(this);
		removeMouseWheelListener(this);
		// Removes references.
		this.device = null;
		this.mouse = null;
	}

}
