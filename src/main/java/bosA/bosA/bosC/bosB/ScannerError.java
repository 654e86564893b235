/*
 * Lexical errors with a source range; each reporting method sets the inherited kind and throws
 * itself. Only expected also records parts, the missing character. Messages come from the shared
 * ErrorMessages table.
 */
package bosA.bosA.bosC.bosB;

import ist.generic.error.MilitsaError;

public class ScannerError extends MilitsaError implements ErrorKinds {

	public int start, stop;

	public ScannerError(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}

	public String[] getMessages() {
		return ErrorMessages.messages;
	}

	public void expected(char c) {
		kind = ExpectedChar;
		// The character is wrapped in a one-element char array to fit the parts format.
		parts = new char[][] {{c}};
		throw this;
	}

	public void invalidEntityReference() {
		kind = InvalidEntityReference;
		throw this;
	}

	public void expectedName() {
		kind = ExpectedName;
		throw this;
	}

	public int startPosition() {
		return start;
	}

	public int stopPosition() {
		return stop;
	}

	public String outputName() {
		return "Xml Scanner Error";
	}
}
