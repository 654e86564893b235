/*
 * Holds a comment's characters with its source range, and passes itself to the visitor's comment
 * method.
 */
package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;

public class Comment extends Node {
	public char[] comment;

	public Comment(int start, int stop, char[] comment) {
		super(start, stop);
		this.comment = comment;
	}
	public void generateUsing(XmlGenerator visitor) {
		visitor.generateXmlComment(this);
	}
}
