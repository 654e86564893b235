/*
 * Top of the parse tree: holds a prolog, a root tag node and the document's range; the constructor
 * never sets topComment.
 */
package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;

public class Document extends Piece {
	public Prolog prolog;
	public Comment topComment;
	public TagNode root;

	public Document(int start, int stop, Prolog prolog, TagNode root) {
		super(start, stop);
		this.prolog = prolog;
		this.root = root;
	}

	public void generateUsing(XmlGenerator visitor) {
		visitor.generateXmlDocument(this);
	}
}
