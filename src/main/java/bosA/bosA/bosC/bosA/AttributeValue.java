/*
 * Holds the characters of an attribute value with their source range, and dispatches to the
 * visitor's attribute-value method.
 */
package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;

public class AttributeValue extends Piece {
	public char[] chars;

	public AttributeValue(int start, int stop, char[] chars) {
		super(start, stop);
		this.chars = chars;
	}

	public void generateUsing(XmlGenerator visitor) {
		visitor.generateXmlAttributeValue(this);
	}
}
