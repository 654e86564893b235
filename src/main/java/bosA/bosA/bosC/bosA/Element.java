/*
 * A tag node with a body; the constructor leaves contents unset, and the parser fills it in after
 * reading the children.
 */
package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;

public class Element extends TagNode {
	public Node[] contents;

	public Element(int start, int stop, char[] elementName, Attribute[] attributes) {
		super(start, stop, elementName, attributes);
	}
	public void generateUsing(XmlGenerator visitor) {
		visitor.generateXmlElement(this);
	}
}
