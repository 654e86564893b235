package bosA.bosA.bosC;

import bosA.bosA.bosC.bosA.TagNode;
import bosA.bosA.bosC.bosA.Attribute;
import bosA.bosA.bosC.bosA.AttributeValue;
import bosA.bosA.bosC.bosA.Comment;
import bosA.bosA.bosC.bosA.Node;
import bosA.bosA.bosC.bosA.XmlDeclaration;
import bosA.bosA.bosC.bosA.Document;
import bosA.bosA.bosC.bosA.Element;
import bosA.bosA.bosC.bosA.EmptyElement;
import bosA.bosA.bosC.bosA.Prolog;

/**
 * A factory to create the various components of XML documents.
 */
public class XmlFactory {

	/**
	 * Shared sequence of attribute with zero length, to use instead of new
	 * empty arrays of XML attributes.
	 */
	public static Attribute[] NoAttributes = new Attribute[0];

	/**
	 * creates an Xml document.
	 * 
	 * @pre topNode != null
	 */
	public static Document createXmlDocument(final Prolog prolog, final TagNode topNode) {
		// Positions are 0,0 because generated nodes have no source location.
		return new Document(0, 0, prolog, topNode);
	}

	/**
	 * Creates an Xml attribute from a string value. The value may contain
	 * characters that need escaping.
	 * 
	 * @pre name != null
	 * @pre value != null
	 */
	public static Attribute createAttribute(final char[] name, final String value) {
		// The value is stored as given: XmlStringGenerator escapes it on output.
		final AttributeValue valueNode = new AttributeValue(0, 0, value.toCharArray());
		return new Attribute(0, 0, name, valueNode);
	}

	/**
	 * Creates an Xml attribute from a string value. The value may contain
	 * characters that need escaping.
	 * 
	 * @pre name != null
	 * @pre value != null
	 */
	public static Attribute createAttribute(final char[] name, final char[] value) {
		final AttributeValue valueNode = new AttributeValue(0, 0, value);
		return new Attribute(0, 0, name, valueNode);
	}

	public static Attribute createAttribute(final char[] name, final int value) {
		final AttributeValue valueNode = new AttributeValue(0, 0, String.valueOf(value).toCharArray());
		return new Attribute(0, 0, name, valueNode);
	}

	public static Attribute createAttribute(final char[] name, final long value) {
		final AttributeValue valueNode = new AttributeValue(0, 0, String.valueOf(value).toCharArray());
		return new Attribute(0, 0, name, valueNode);
	}

	/**
	 * creates a new XML element (empty element if <code>children</code> is
	 * null or empty).
	 *
	 * @pre name != null
	 */
	public static TagNode createXmlElement(final char[] name, final Attribute[] attributes, final Node[] children) {
		// A null or zero-length children array yields an empty element written as a self-closing
		// tag.
		if (children != null && children.length > 0) {
			// normal element with non-empty body
			final Element element = createXmlElement(name, attributes);
			element.contents = children;
			return element;
		} else {
			// empty element with empty body
			return createXmlEmptyElement(name, attributes);
		}
	}

	/**
	 * creates a new XML normal element.
	 *
	 * @pre name != null
	 * @pre attributes != null
	 */
	public static Element createXmlElement(final char[] name, final Attribute[] attributes) {
		return new Element(0, 0, name, attributes);
	}

	/**
	 * creates a new XML empty element.
	 *
	 * @pre name != null
	 * @pre attributes != null
	 */
	public static EmptyElement createXmlEmptyElement(final char[] name, final Attribute[] attributes) {
		return new EmptyElement(0, 0, name, attributes);
	}

	/**
	 * creates a comment line from comment data.
	 *
	 * @pre comment != null
	 */
	public static Comment createXmlComment(final String comment) {
		return createXmlComment(comment.toCharArray());
	}

	/**
	 * creates a comment line from comment data.
	 *
	 * @pre comment != null
	 */
	public static Comment createXmlComment(final char[] comment) {
		return new Comment(0, 0, comment);
	}

	/**
	 * Expands attribute chars: quotes and angle brackets are replaced by their
	 * entity references.
	 */
	public static char[] getAttributeChars(final char[] chars) {
		// Buffer starts at input length; each escape reallocates and copies the q+1 chars written
		// so far, growing size by the entity's extra length.
		int size = chars.length;
		char[] charbuffer = new char[size];
		int q = -1;
		for (int j = -1, n = chars.length; ++j < n;) {
			char c = chars[j];
			switch (c) {
			case '"':
				// Example: a"b has size 3, grows to 8, and becomes a&quot;b.
				size += 5; // &quot; is 5 extra chars
				char[] tmpq = charbuffer;
				charbuffer = new char[size];
				System.arraycopy(tmpq, 0, charbuffer, 0, (q + 1));
				charbuffer[++q] = '&';
				charbuffer[++q] = 'q';
				charbuffer[++q] = 'u';
				charbuffer[++q] = 'o';
				charbuffer[++q] = 't';
				charbuffer[++q] = ';';
				break;
			case '<':
				size += 3; // &lt; is 3 extra chars
				char[] tmpl = charbuffer;
				charbuffer = new char[size];
				System.arraycopy(tmpl, 0, charbuffer, 0, (q + 1));
				charbuffer[++q] = '&';
				charbuffer[++q] = 'l';
				charbuffer[++q] = 't';
				charbuffer[++q] = ';';
				break;
			case '>':
				size += 3; // &gt; is 3 extra chars
				char[] tmpg = charbuffer;
				charbuffer = new char[size];
				System.arraycopy(tmpg, 0, charbuffer, 0, (q + 1));
				charbuffer[++q] = '&';
				charbuffer[++q] = 'g';
				charbuffer[++q] = 't';
				charbuffer[++q] = ';';
				break;
			default:
				// q is the index of the last char written, so ++q appends; it starts at -1 for an
				// empty buffer.
				charbuffer[++q] = c;
				break;
			}
		}
		// Ampersands are not expanded here, and the size always matches the chars written.
		return charbuffer;
	}

	/**
	 * Makes a prolog holding an XML declaration with the given attributes.
	 */
	public static Prolog createProlog(final Attribute[] attributes) {
		// Prolog and declaration use -1 positions, unlike the 0 used by the other factory methods.
		return new Prolog(-1, -1, new XmlDeclaration(-1, -1, attributes));
	}

}
