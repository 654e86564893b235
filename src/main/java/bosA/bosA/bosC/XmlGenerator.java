package bosA.bosA.bosC;

import bosA.bosA.bosC.bosA.c;
import bosA.bosA.bosC.bosA.d;
import bosA.bosA.bosC.bosA.e;
import bosA.bosA.bosC.bosA.f;
import bosA.bosA.bosC.bosA.g;
import bosA.bosA.bosC.bosA.h;
import bosA.bosA.bosC.bosA.i;
import bosA.bosA.bosC.bosA.j;
import bosA.bosA.bosC.bosA.k;
import bosA.bosA.bosC.bosA.m;

/**
 * Typical XML document generator, to render documents using a rendering engine.
 */
public abstract class XmlGenerator {

    /**
     * Generates character data.
     */
    public abstract void generateXmlCharData(final e chardata);

    /**
     * Generates a comment.
     */
    public abstract void generateXmlComment(final f comment);

    /**
     * Generates an attribute value; does nothing by default.
     */
    public void generateXmlAttributeValue(final d value) {
        // nothing here
    }

    /**
     * Generates the prolog, if any, and then the root node.
     */
    public void generateXmlDocument(final i document) {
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
    public abstract void generateXmlProlog(final m prolog);

    /**
     * Generates the XML declaration; does nothing by default.
     */
    public void generateXmlDeclaration(final h declaration) {
        // nothing here
    }

    /**
     * Generates an attribute.
     */
    public abstract void generateXmlAttribute(final c attribute);

    /**
     * Generates the contents of an element.
     */
    public void generateXmlElement(final j element) {
        // A null contents array generates nothing; this default writes only the children, with no
        // tags of its own.
        g[] contents = element.contents;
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
    public abstract void generateXmlEmptyElement(final k element);

}
