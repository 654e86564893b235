package bosA.bosB.bosD;

/**
 * Table of names: equal names always come back as the same char[] instance, so they can be
 * compared with ==. Names to compare must come from the same filter.
 */
public class NameFilter {

	/**
	 * Open addressing; the length stays a power of two and the table at most half full.
	 */
	private char[][] names = new char[32][];
	private int count;

	/**
	 * Returns the shared instance of the name held in buffer from start, adding a copy when it is
	 * new.
	 */
	public char[] filter(char[] buffer, int start, int length) {
		int index = indexOf(names, buffer, start, length);
		char[] name = names[index];
		if (name == null) {
			System.arraycopy(buffer, start, name = new char[length], 0, length);
			names[index] = name;
			if (++count * 2 > names.length) {
				char[][] table = new char[names.length * 2][];
				for (int i = names.length; --i >= 0;) {
					if (names[i] != null)
						table[indexOf(table, names[i], 0, names[i].length)] = names[i];
				}
				names = table;
			}
		}
		return name;
	}

	public char[] filter(String name) {
		return filter(name.toCharArray(), 0, name.length());
	}

	/**
	 * The slot holding the name, or the free slot where it goes.
	 */
	private static int indexOf(char[][] table, char[] buffer, int start, int length) {
		int hash = 0;
		for (int i = start + length; --i >= start;)
			hash = hash * 31 + buffer[i];
		int mask = table.length - 1;
		for (int index = hash & mask;; index = (index + 1) & mask) {
			char[] name = table[index];
			if (name == null)
				return index;
			if (name.length == length) {
				int i = length;
				while (--i >= 0) {
					if (name[i] != buffer[start + i])
						break;
				}
				if (i < 0)
					return index;
			}
		}
	}
}
