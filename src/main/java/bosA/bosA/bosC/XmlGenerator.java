package bosA.bosA.bosC;

import bosA.bosA.bosC.bosA.Attribute;
import bosA.bosA.bosC.bosA.AttributeValue;
import bosA.bosA.bosC.bosA.CharData;
import bosA.bosA.bosC.bosA.Comment;
import bosA.bosA.bosC.bosA.Node;
import bosA.bosA.bosC.bosA.XmlDeclaration;
import bosA.bosA.bosC.bosA.Document;
import bosA.bosA.bosC.bosA.Element;
import bosA.bosA.bosC.bosA.EmptyElement;
import bosA.bosA.bosC.bosA.Prolog;

/**
 * Typical XML document generator, to render documents using a rendering engine.
 */
public abstract class XmlGenerator {

    /**
     * Generates character data.
     */
    public abstract void generateXmlCharData(final CharData chardata);

    /**
     * Generates a comment.
     */
    public abstract void generateXmlComment(final Comment comment);

    /**
     * Generates an attribute value; does nothing by default.
     */
    public void generateXmlAttributeValue(final AttributeValue value) {
        // nothing here
    }

    /**
     * Generates the prolog, if any, and then the root node.
     */
    public void generateXmlDocument(final Document document) {
        // The prolog is optional; root is used without a null check, so a document must always
        // have one.
        if (document.prolog != null) {
            document.prolog.generateUsing(this);
        }

        document.root.generateUsing(this);
    }

    /**
     * Generates the prolog.
     */
    public abstract void generateXmlProlog(final Prolog prolog);

    /**
     * Generates the XML declaration; does nothing by default.
     */
    public void generateXmlDeclaration(final XmlDeclaration declaration) {
        // nothing here
    }

    /**
     * Generates an attribute.
     */
    public abstract void generateXmlAttribute(final Attribute attribute);

    /**
     * Generates the contents of an element.
     */
    public void generateXmlElement(final Element element) {
        // A null contents array generates nothing; this default writes only the children, with no
        // tags of its own.
        Node[] contents = element.contents;
        if (contents != null) {
            // Each child dispatches back to the matching generateXml method of this generator.
            for (int i = -1, n = contents.length; ++i < n;) {
                contents[i].generateUsing(this);
            }
        }
    }

    /**
     * Generates an empty element.
     */
    public abstract void generateXmlEmptyElement(final EmptyElement element);

}
