package bosA.bosA.bosB.bosA;

/**
 * Full, public class for character buffer positions ranges.
 * <p>
 * <b>Design notes：</b>
 * <p>
 * Simple class for character buffer positions ranges, in order to construct
 * lazily character data of various objects, represents a chunk of source code
 * in various parsers.
 */
public class SourceRange {

	/**
	 * File name, if known.
	 */
	public String filename;
	/**
	 * Optional source code. Not meant for huge chunks of sources!
	 */
	public char[] text;
	/**
	 * Start position in <code>text</code>.
	 */
	public int start;
	/**
	 * Stop position in <code>text</code>.
	 */
	public int stop;

	/**
	 * Creates a new source range with no text information but a filename.
	 */
	public SourceRange(final String filename) {
		this.filename = filename;
	}

	/**
	 * Creates a new source range with identical field values than the given
	 * source range.
	 */
	public SourceRange(final SourceRange src) {
		// The text array is shared with src, not copied.
		this(src.filename, src.text, src.start, src.stop);
	}

	/**
	 * Creates a complete source range with being and end indices.
	 */
	public SourceRange(final String filename, final char[] text, final int start, final int stop) {
		this(filename);
		this.text = text;
		this.start = start;
		this.stop = stop;
	}

	public boolean hasTextInfos() {
		return text != null;
	}

	/**
	 * Returns a textual representation of this object.
	 * 
	 * @pre hasTextInfos()
	 */
	public String toString() {
		// Throws when text is null, and also when start..stop lies outside text or stop is less
		// than start.
		return "file:" + filename + " start:" + start + " stop:" + stop + "\n" + new String(text, start, stop - start);
	}

}
