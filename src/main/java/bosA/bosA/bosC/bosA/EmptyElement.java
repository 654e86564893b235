/*
 * A self-closed tag node with a name and attributes but no contents, dispatched to the visitor's
 * empty-element method.
 */
package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;

public class EmptyElement extends TagNode {

	public EmptyElement(int start, int stop, char[] elementName, Attribute[] attributes) {
		super(start, stop, elementName, attributes);
	}
	public void generateUsing(XmlGenerator visitor) {
		visitor.generateXmlEmptyElement(this);
	}
}
