package ej.duik.awt.applet;

import ej.duik.awt.AbstractAWTPlatform;
import ej.duik.platform.Platform;

import java.applet.Applet;

/**
 * The AWT platform. It becomes the current platform when the class is first used, that is when
 * AWTInitializer sets its applet.
 */
public class AWTAppletPlatform extends AbstractAWTPlatform {

	/**
	 * The applet given to AWTInitializer, may be null.
	 */
	public static Applet Applet;

	static {
		// Runs once, when the class is initialized, and replaces any platform set in
		// Platform.instance before.
		Platform.instance = new AWTAppletPlatform();
	}
}
