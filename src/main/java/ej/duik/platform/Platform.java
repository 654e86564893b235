/*
 * Abstract services the display classes reach through the static instance: creating and loading
 * images, repaint requests, a beep and the offscreens of hidden screens. The instance must be set
 * before a display is initialized, since Display.postInitialize creates its skin through it;
 * AWTAppletPlatform sets it in its static initializer.
 */
package ej.duik.platform;

import ej.duik.Device;
import ej.duik.HideScreen;
import ej.duik.VisualObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * The services of the platform the devices are shown on: images, repaints and sound.
 */
public abstract class Platform {

	/**
	 * The current platform.
	 */
	public static Platform instance;

	public abstract void beep();

	public abstract ImmutableImage loadImmutableImage(InputStream inputStream) throws IOException;

	/**
	 * Display passes useAlpha false for its opaque skin and wanted image, both filled with its
	 * initial color.
	 */
	public abstract MutableImage createMutableImage(int width, int height, int backgroundColor, boolean useAlpha);

	public abstract void repaint(Device device);

	public abstract void repaint(Device device, int clipX, int clipY, int clipWidth, int clipHeight);

	public abstract void repaint(Device device, VisualObject object, int clipX, int clipY, int clipWidth,
			int clipHeight);

	public abstract void repaint(Device device, VisualObject object);

	public abstract void openOffscreen(HideScreen object);

	public abstract void closeOffscreen(HideScreen object);
}
