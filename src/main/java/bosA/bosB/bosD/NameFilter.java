package bosA.bosB.bosD;

import java.util.HashMap;

/**
 * Table of names: equal names always come back as the same char[] instance, so they can be
 * compared with ==. Names to compare must come from the same filter.
 */
public class NameFilter {

	private final HashMap<String, char[]> names = new HashMap<String, char[]>();

	/**
	 * Returns the shared instance of the name held in buffer from start, adding a copy when it is
	 * new.
	 */
	public char[] filter(char[] buffer, int start, int length) {
		return filter(new String(buffer, start, length));
	}

	public char[] filter(String name) {
		// Entries are never removed, so each distinct name is kept for the filter's life and the
		// table grows with the input.
		return names.computeIfAbsent(name, String::toCharArray);
	}
}
