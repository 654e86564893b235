/*
 * Provides the AWT side of the platform. Images are created as AWT image wrappers and beeps go to
 * the default toolkit. Each repaint variant walks the device's viewers and forwards the request to
 * those whose frame is visible, while offscreen opening and closing do nothing.
 */
package ej.duik.awt;

import ej.duik.Device;
import ej.duik.HideScreen;
import ej.duik.VisualObject;
import ej.duik.platform.DeviceViewer;
import ej.duik.platform.ImmutableImage;
import ej.duik.platform.MutableImage;
import ej.duik.platform.Platform;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractAWTPlatform extends Platform {

	@Override
	public void beep() {
		Toolkit.getDefaultToolkit().beep();
	}

	@Override
	public ImmutableImage loadImmutableImage(InputStream inputStream) throws IOException {
		return new AWTImmutableImage(inputStream);
	}

	@Override
	public MutableImage createMutableImage(int width, int height, int backgroundColor, boolean useAlpha) {
		return new AWTMutableImage(width, height, backgroundColor, useAlpha);
	}

	@Override
	public void repaint(Device device) {
		DeviceViewer[] viewers = device.viewers;
		int i = -1;
		// Starting at -1 and pre-incrementing visits indices 0 to length-1. An empty viewer array
		// repaints nothing.
		while (++i < viewers.length) {
			// Every registered viewer must be an AbstractAWTDeviceViewer, or the cast throws
			// ClassCastException.
			AbstractAWTDeviceViewer viewer = (AbstractAWTDeviceViewer) viewers[i];
			if (viewer.isVisible()) {
				viewer.repaintAll();
			}
		}
	}

	@Override
	public void repaint(Device device, int clipX, int clipY, int clipWidth, int clipHeight) {
		DeviceViewer[] viewers = device.viewers;
		int i = -1;
		while (++i < viewers.length) {
			AbstractAWTDeviceViewer viewer = (AbstractAWTDeviceViewer) viewers[i];
			if (viewer.isVisible()) {
				viewer.repaint(clipX, clipY, clipWidth, clipHeight);
			}
		}
	}

	@Override
	public void repaint(Device device, VisualObject object, int clipX, int clipY, int clipWidth, int clipHeight) {
		DeviceViewer[] viewers = device.viewers;
		int i = -1;
		while (++i < viewers.length) {
			AbstractAWTDeviceViewer viewer = (AbstractAWTDeviceViewer) viewers[i];
			if (viewer.isVisible()) {
				viewer.repaint(object, clipX, clipY, clipWidth, clipHeight);
			}
		}
	}

	@Override
	public void repaint(Device device, VisualObject object) {
		// The clip starts at the object's own origin and uses its unscaled width and height, so
		// the whole object is repainted.
		repaint(device, object, 0, 0, object.getWidth(), object.getHeight());
	}

	@Override
	public void openOffscreen(HideScreen object) {
	}

	@Override
	public void closeOffscreen(HideScreen object) {
	}

}
