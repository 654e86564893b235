/*
 * Holds the attributes of an XML declaration with its range; attributes is null when the parser
 * found none.
 */
package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;

public class XmlDeclaration extends Piece {
	public Attribute[] attributes;

	public XmlDeclaration(int start, int stop, Attribute[] attributes) {
		super(start, stop);
		this.attributes = attributes;
	}

	public void generateUsing(XmlGenerator visitor) {
		visitor.generateXmlDeclaration(this);
	}
}
