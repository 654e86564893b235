/*
 * Holds one parsed attribute, its name and value, with its source range, and hands itself to the
 * visitor's attribute method.
 */
package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;

public class Attribute extends Piece {
	public char[] name;
	public AttributeValue value;

	public Attribute(int start, int stop, char[] name, AttributeValue value) {
		super(start, stop);
		this.name = name;
		this.value = value;
	}

	public void generateUsing(XmlGenerator visitor) {
		visitor.generateXmlAttribute(this);
	}
}
