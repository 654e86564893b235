package ej.duik.awt;

import ej.duik.awt.applet.AWTAppletPlatform;

import java.applet.Applet;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Copies the entries of the classpath resource all.properties into the system properties.
 */
public class AWTInitializer {

	/**
	 * Loads platform properties files
	 *
	 */
	public static boolean initialize() {
		return initialize(null);
	}

	/**
	 * Loads platform properties into the system properties and registers the given applet.
	 *
	 * @param applet
	 *            The applet, may be null.
	 * @return true if the properties were loaded, false otherwise.
	 */
	public static boolean initialize(Applet applet) {
		try (InputStream in = AWTInitializer.class.getResourceAsStream("/all.properties")) {
			Properties properties = new Properties();
			// If the resource is absent the stream is null and Properties.load throws
			// NullPointerException, which is not caught here.
			properties.load(in);
			Enumeration propertiesNames = properties.keys();
			while (propertiesNames.hasMoreElements()) {
				String name = (String) propertiesNames.nextElement();
				System.setProperty(name, properties.getProperty(name));
			}
			// Set only after all properties load, so on IOException the applet is not registered.
			AWTAppletPlatform.Applet = applet;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

}
