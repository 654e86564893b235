/*
 * Syntax error thrown by Parser, carrying the grammar or token names that were expected at the
 * failure. Parser fills start and stop from the scanner before it rethrows. getErrorMessage
 * expands each name through mostLikelyCorrections into the token names that could begin it, and
 * joins them with tabs after the Expectation prefix. Names that match no row pass through
 * unchanged.
 */
package bosA.bosA.bosC.bosB;

import ist.generic.error.MilitsaError;

public class ParserError extends MilitsaError {
	public static final String Expectation = "Expecting :";

	public int start, stop;
	public String[] errors;

	/**
	 * Each row maps a grammar name, its first entry, to the token names that can start it.
	 */
	public static String[][] mostLikelyCorrections = new String[][] {
		{"xmlDocument", "StartElementName"},
		{"xmlElement", "StartElementName"},
		{"xmlElementEmptyOrNot", ">", "EndEmptyElement"},
		{"contents", "CharData", "StartElementName", "Comment"},
		{"content", "CharData", "StartElementName", "Comment"},
		{"attribute", "="}
	};

	/**
	 * Example: for {"xmlElementEmptyOrNot", "EOF"}, the first name matches row 2 and adds 2 to
	 * length, EOF matches nothing and adds 1, giving {">", "EndEmptyElement", "EOF"}.
	 */
	public String[] getCorrectionsFor(String[] errors) {
		int[] correctionsLengthsAt = new int[errors.length];
		int length = 0;
		for (int i = 0; i < errors.length; i++) {
			int correctionsAt;
			// Searches from the end; a match on row r is stored as r + 1, so 0 means no match.
			for (correctionsAt = mostLikelyCorrections.length; --correctionsAt >= 0;) {
				if (mostLikelyCorrections[correctionsAt][0].equals(errors[i])) {
					correctionsLengthsAt[i] = correctionsAt + 1;
					length += mostLikelyCorrections[correctionsAt].length - 1;
					break;
				}
			}
			// correctionsAt ends at -1 only when the search found no row.
			if (correctionsAt < 0)
				length++;
		}
		String[] messages = new String[length];
		for (int i = 0, j = 0; i < errors.length; i++) {
			// Zero means no match: the name is copied unchanged.
			if (correctionsLengthsAt[i] == 0)
				messages[j++] = errors[i];
			else {
				String[] corrections = mostLikelyCorrections[correctionsLengthsAt[i] - 1];
				System.arraycopy(corrections, 1, messages, j, corrections.length - 1);
				j += corrections.length - 1;
			}
		}
		return messages;
	}

	public ParserError(String[] errors) {
		this.errors = errors;
	}

	public int startPosition() {
		return start;
	}

	public int stopPosition() {
		return stop;
	}

	public String outputName() {
		return "Xml Parser Error";
	}

	/**
	 * For {"xmlElement"} this yields "Expecting :" followed by a tab and "StartElementName".
	 */
	public String getErrorMessage() {
		StringBuffer buffer = new StringBuffer();
		String[] correctedErrors = getCorrectionsFor(errors);
		buffer.append(Expectation);
		for (int i = 0; i < correctedErrors.length; i++)
			buffer.append('\t').append(correctedErrors[i]);
		return buffer.toString();
	}

	/**
	 * This error builds its text in getErrorMessage rather than from a message table; calling
	 * getMessages throws.
	 */
	public String[] getMessages() {
		throw new RuntimeException();
	}
}
