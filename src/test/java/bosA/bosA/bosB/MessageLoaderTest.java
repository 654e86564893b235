/*
 * Tests MessageLoader.initializeMessages, which sets a class's public static String fields from
 * the properties for the default locale. Fields with no entry, fields that are not Strings and
 * instance fields keep their values, and primitive and array classes are refused.
 */
package bosA.bosA.bosB;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.*;

/**
 * Runs with the default locale fr_CA, set before MessageLoader first reads it.
 */
public class MessageLoaderTest {

	public static class Labels {
		public static String TITLE = "title", UNLISTED = "unlisted";
	}

	public static class Messages {
		public static String GREETING = "hello", FAREWELL = "bye";
		public static int COUNT = 1;
		public String instance = "instance";
	}

	private static Locale saved;

	@BeforeClass
	public static void useCanadianFrench() {
		saved = Locale.getDefault();
		Locale.setDefault(Locale.CANADA_FRENCH);
	}

	@AfterClass
	public static void restoreLocale() {
		// Restored so that later test classes run with their usual locale.
		Locale.setDefault(saved);
	}

	@Test
	public void initializesStaticStringsFromTheProperties() {
		MessageLoader.initializeMessages(Labels.class);
		assertEquals("Read me", Labels.TITLE);
		assertEquals("unlisted", Labels.UNLISTED);
	}

	@Test
	public void takesOnlyTheMostSpecificLocaleFile() {
		MessageLoader.initializeMessages(Messages.class);
		assertEquals("allo", Messages.GREETING);
		// FAREWELL keeps "bye" because only the most specific locale file is taken.
		assertEquals("bye", Messages.FAREWELL);
		assertEquals(1, Messages.COUNT);
		assertEquals("instance", new Messages().instance);
		// A primitive class and an array class are both refused with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> MessageLoader.initializeMessages(int.class));
		assertThrows(IllegalArgumentException.class, () -> MessageLoader.initializeMessages(String[].class));
	}
}
