/*
 * Reports semantic errors found while the tree is built: wrong root, bad nesting, unknown or
 * duplicate attributes, mismatched end tags. Each reporting method sets the inherited kind field,
 * and sometimes parts, then throws itself or returns itself for the caller to throw. The range
 * comes either from explicit offsets or from a Piece. getMessages supplies the shared
 * ErrorMessages table.
 */
package bosA.bosA.bosC.bosB;

import bosA.bosA.bosC.bosA.Piece;
import ist.generic.error.MilitsaError;

public class AnalyserError extends MilitsaError implements ErrorKinds {

	public int start, stop;

	public AnalyserError(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}

	public AnalyserError(Piece piece) {
		start = piece.start;
		stop = piece.stop;
	}

	public String[] getMessages() {
		return ErrorMessages.messages;
	}

	public void expectedEndOfTag(char[] tag) {
		kind = ErrorKinds.ExpectedEndOfElement;
		// The expected tag name travels as the single extra part of the message.
		parts = new char[][] {tag};
		throw this;
	}

	public void duplicateAttribute() {
		kind = ErrorKinds.DuplicateAttribute;
		throw this;
	}

	public void invalidDocumentRoot(char[] expectedRoot) {
		kind = ErrorKinds.InvalidDocumentRoot;
		parts = new char[][] {expectedRoot};
		throw this;
	}

	public void invalidNestedElement() {
		kind = ErrorKinds.InvalidNestedElement;
		throw this;
	}
	public void unknownXmlElement() {
		kind = ErrorKinds.UnknownXmlElement;
		throw this;
	}
	public void unknownXmlAttribute() {
		kind = ErrorKinds.UnknownXmlAttribute;
		throw this;
	}

	/**
	 * Same kind as unknownXmlAttribute, but it returns instead of throwing, so the caller must
	 * write the throw.
	 */
	public AnalyserError unknownXmlAttribute2() {
		kind = ErrorKinds.UnknownXmlAttribute;
		return this;
	}

	/**
	 * Returns rather than throws; TagAnalyser throws the result itself.
	 */
	public AnalyserError missingXmlAttribute(char[] attribute) {
		kind = ErrorKinds.MissingXmlAttribute;
		parts = new char[][] {attribute};
		return this;
	}
	public int startPosition() {
		return start;
	}

	public int stopPosition() {
		return stop;
	}

	public String outputName() {
		return "Xml Analyser Error";
	}
}
