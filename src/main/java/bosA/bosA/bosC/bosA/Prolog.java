/*
 * Wraps an optional XML declaration with its range; the declaration stays null when the object is
 * built without one.
 */
package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;

public class Prolog extends Piece {

	public XmlDeclaration declaration;

	public Prolog(int start, int stop) {
		super(start, stop);
	}

	public Prolog(int start, int stop, XmlDeclaration declaration) {
		super(start, stop);
		this.declaration = declaration;
	}

	public void generateUsing(XmlGenerator visitor) {
		visitor.generateXmlProlog(this);
	}
}
