/*
 * Base for named elements; the constructor turns a null attribute list into an empty array, and
 * only the analyser fills sortedAttributes.
 */
package bosA.bosA.bosC.bosA;

public abstract class TagNode extends Node {
	public char[] elementName;
	public Attribute[] attributes, sortedAttributes;

	public TagNode(int start, int stop, char[] elementName, Attribute[] attributes) {
		super(start, stop);
		this.elementName = elementName;
		if (attributes == null)
			attributes = new Attribute[0];
		this.attributes = attributes;
	}

}
