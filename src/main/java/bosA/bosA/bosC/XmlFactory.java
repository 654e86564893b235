package bosA.bosA.bosC;

import bosA.bosA.bosC.bosA.b;
import bosA.bosA.bosC.bosA.c;
import bosA.bosA.bosC.bosA.d;
import bosA.bosA.bosC.bosA.f;
import bosA.bosA.bosC.bosA.g;
import bosA.bosA.bosC.bosA.h;
import bosA.bosA.bosC.bosA.i;
import bosA.bosA.bosC.bosA.j;
import bosA.bosA.bosC.bosA.k;
import bosA.bosA.bosC.bosA.m;

/**
 * A factory to create the various components of XML documents.
 */
public class XmlFactory {

	/**
	 * Shared sequence of attribute with zero length, to use instead of new
	 * empty arrays of XML attributes.
	 */
	public static c[] NoAttributes = new c[0];

	/**
	 * creates an Xml document.
	 * 
	 * @pre topNode != null
	 */
	public static i createXmlDocument(final m prolog, final b topNode) {
		// Positions are 0,0 because generated nodes have no source location.
		return new i(0, 0, prolog, topNode);
	}

	/**
	 * Creates an Xml attribute from a string value. The value may contain
	 * characters that need escaping.
	 * 
	 * @pre name != null
	 * @pre value != null
	 */
	public static c createAttribute(final char[] name, final String value) {
		// Quotes and angle brackets are escaped here, when the value is created.
		final d valueNode = new d(0, 0, getAttributeChars(value.toCharArray()));
		return new c(0, 0, name, valueNode);
	}

	/**
	 * Creates an Xml attribute from a string value. The value may contain
	 * characters that need escaping.
	 * 
	 * @pre name != null
	 * @pre value != null
	 */
	public static c createAttribute(final char[] name, final char[] value) {
		final d valueNode = new d(0, 0, getAttributeChars(value));
		return new c(0, 0, name, valueNode);
	}

	public static c createAttribute(final char[] name, final int value) {
		// Decimal digits never need escaping, so getAttributeChars is skipped.
		final d valueNode = new d(0, 0, String.valueOf(value).toCharArray());
		return new c(0, 0, name, valueNode);
	}

	public static c createAttribute(final char[] name, final long value) {
		final d valueNode = new d(0, 0, String.valueOf(value).toCharArray());
		return new c(0, 0, name, valueNode);
	}

	/**
	 * creates a new XML element (empty element if <code>children</code> is
	 * null or empty).
	 *
	 * @pre name != null
	 */
	public static b createXmlElement(final char[] name, final c[] attributes, final g[] children) {
		// A null or zero-length children array yields an empty element written as a self-closing
		// tag.
		if (children != null && children.length > 0) {
			// normal element with non-empty body
			final j element = createXmlElement(name, attributes);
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
	public static j createXmlElement(final char[] name, final c[] attributes) {
		return new j(0, 0, name, attributes);
	}

	/**
	 * creates a new XML empty element.
	 *
	 * @pre name != null
	 * @pre attributes != null
	 */
	public static k createXmlEmptyElement(final char[] name, final c[] attributes) {
		return new k(0, 0, name, attributes);
	}

	/**
	 * creates a comment line from comment data.
	 *
	 * @pre comment != null
	 */
	public static f createXmlComment(final String comment) {
		return createXmlComment(comment.toCharArray());
	}

	/**
	 * creates a comment line from comment data.
	 *
	 * @pre comment != null
	 */
	public static f createXmlComment(final char[] comment) {
		return new f(0, 0, comment);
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
	public static m createProlog(final c[] attributes) {
        // Prolog and declaration use -1 positions, unlike the 0 used by the other factory methods.
        final h decl = new h(-1, -1, attributes);
        
		return new m(-1, -1, decl);
	}

}
