package bosA.bosA.bosB;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;

/**
 * Static library for message loading.
 */
public class MessageLoader {

	// Compute the suffixes to test the existence of localized files for
	// messages using cascading suffixes:
	// xxx_fr_CA.properties will be used for locale fr_CA
	// xxx_fr.properties will be used for any french language
	static private String[] LOCALE_SUFFIXES;
	static {
		// primary locale suffix is for language, secondary is for country
		String locale = Locale.getDefault().toString();
		// For a default locale "fr_CA_x" this yields "_fr", "_fr_CA", "_fr_CA_x", from least to
		// most specific; the lookup walks it backwards.
		ArrayList list = new ArrayList();
		for (int i = 0, len = locale.length(); i < len; i++) {
			if (locale.charAt(i) == '_') {
				list.add("_" + locale.substring(0, i));
			}
		}
		list.add("_" + locale);
		LOCALE_SUFFIXES = new String[list.size()];
		list.toArray(LOCALE_SUFFIXES);
	}

	/**
	 * Initializes all static <code>String</code> fields of the messages class
	 * that contains them by using a properties file that has a name starting
	 * with the messages class simple name.
	 * <p>
	 * This avoids the usage of a single properties file.
	 * 
	 * Usage: put this in a static bloc at end of the messages class such as
	 * 
	 * <pre>
	 * static {
	 *     MessageLoader.initializeMessages(MyMessages.class); // call after fields declaration
	 * }
	 * </pre>
	 * 
	 * The steps use to initialise a field are:
	 * <ul>
	 * <li>determine properties file name to use (i.e "MyMessages.properties");
	 * <li>call {@link Class#getResourceAsStream(String)} to find the proper
	 * properties file in classpath;
	 * <li>iterate through every <b>String</b> field;
	 * <li>get the value of the property into the properties file.
	 * </ul>
	 * 
	 * @param messagesClass
	 *            the messages class to initialize
	 * @pre messagesClass!=null;
	 * @pre messagesClass.isArray()==false;
	 * @pre messagesClass.isPrimitive()==false;
	 * @post all <b>String</b> fields are initialized with the corresponding
	 *       properties file content.
	 */
	public static void initializeMessages(final Class messagesClass) {
		if (messagesClass.isArray() || messagesClass.isPrimitive()) {
			throw new IllegalArgumentException();
		}

		// try to get the properties containing map
		InputStream is = null;
		int suffixIndex = LOCALE_SUFFIXES.length;
		// Walking from the last suffix tries the most specific file first and stops at the first
		// one found.
		while (--suffixIndex >= 0) {
			is = messagesClass.getResourceAsStream(messagesClass.getSimpleName() + LOCALE_SUFFIXES[suffixIndex] + ".properties");
			if (is != null) {
				break;
			}
		}

		// The unsuffixed file is the last fallback; if it is missing too, every field keeps its
		// declared value.
		if (is == null) {
			is = messagesClass.getResourceAsStream(messagesClass.getSimpleName() + ".properties");
			if (is == null) {
				return;
			}
		}

		// read the map
		Properties properties = new Properties();
		try {
			properties.load(is);
		} catch (IOException ignorable) {
			// in case of IOException, keep default values
			return;
		} finally {
			// close the stream
			try {
				is.close();
			} catch (IOException ignored) {
			}
		}

		// loop over the fields
		// Only fields declared by this class itself are seen, not inherited ones.
		Field[] fields = messagesClass.getDeclaredFields();
		int i = fields.length;
		while (--i >= 0) {
			// ignore non-static fields
			Field field = fields[i];
			if (!Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			// ignore non-string fields
			if (field.getType() != String.class) {
				continue;
			}
			// get the field value from the properties file
			String value = properties.getProperty(field.getName());
			// Properties absent from the file leave the field at its declared value, so a partial
			// file overrides only the keys it lists.
			if (value != null) {
				// field value found into the properties file
				// use the value to initialize the field
				try {
					// A null target is valid because only static fields reach this point.
					field.set(null, value);
				} catch (IllegalAccessException ignored) {
				}
			}
		}
	}

}
