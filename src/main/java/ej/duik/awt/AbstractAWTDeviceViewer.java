/*
 * Connects a device to an AWT window. It builds a canvas for the device and places it in the
 * centre of the given container, or in the frame when the container is null. Key presses and
 * releases from the frame, canvas and container go to the device. Repaint requests are passed on
 * to the canvas.
 */
package ej.duik.awt;

import ej.duik.Device;
import ej.duik.VisualObject;
import ej.duik.platform.DeviceViewer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public abstract class AbstractAWTDeviceViewer implements DeviceViewer, KeyListener {

	protected Device device;
	protected AWTCanvas canvas;
	protected Container container;
	protected Container frame;

	public AbstractAWTDeviceViewer(Device device, Container frame, Container container) {
		super();
		this.container = container;
		this.frame = frame;
		this.device = device;
		this.canvas = new AWTCanvas(device);
		if (container == null)
			frame.add(this.canvas, BorderLayout.CENTER);
		else
			container.add(this.canvas, BorderLayout.CENTER);
		frame.addKeyListener(this);
		this.canvas.addKeyListener(this);
		if (container != null)
			container.addKeyListener(this);
		// Registers with the device. The platform's repaint methods cast each entry of the
		// device's viewers to this class.
		device.addViewer(this);
	}

	public boolean isVisible() {
		return this.frame.isVisible();
	}

	public void repaintAll() {
		this.canvas.repaint();
	}

	public void repaint(int clipX, int clipY, int clipWidth, int clipHeight) {
		// These four ints reach the inherited AWT Component repaint, which only schedules a later
		// update of that area of the canvas.
		this.canvas.repaint(clipX, clipY, clipWidth, clipHeight);

	}

	/**
	 * Unlike the area repaint, this paints the object at once on the canvas's current graphics.
	 */
	public void repaint(VisualObject object, int clipX, int clipY, int clipWidth, int clipHeight) {
		this.canvas.repaint(object, clipX, clipY, clipWidth, clipHeight);

	}

	@Override
	public void keyPressed(KeyEvent event) {
		this.device.keyPressed(event.getKeyCode(), event.getKeyLocation(), event.getModifiersEx());
	}

	@Override
	public void keyReleased(KeyEvent event) {
		this.device.keyReleased(event.getKeyCode(), event.getKeyLocation(), event.getModifiersEx());
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// nothing to do

	}
}
