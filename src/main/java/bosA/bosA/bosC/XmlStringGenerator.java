package bosA.bosA.bosC;

import bosA.bosA.bosC.bosA.Entities;
import bosA.bosA.bosC.bosA.TagNode;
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
 * Simple StringBuffer based XML generator.
 * <p>
 * Generates the XML document to the local StringBuffer. When done, the content
 * is retrieved by the method {@link #toString()}.
 * <p>
 * Given node chars are escaped for XML output.
 */
public class XmlStringGenerator extends XmlGenerator implements Entities {

	/**
	 * The buffer to store data until done.
	 */
	protected StringBuffer sb = new StringBuffer();

	/**
	 * Current indentation level; crTab writes this many tab characters after each line separator.
	 */
	private int tabDepth;

	/**
	 * The used and the generated documents line separator char(s).
	 */
	private String lineSeparator;

	/**
	 * Creates this generator with the given line separator.
	 */
	public XmlStringGenerator(String lineSeparator) {
		this.lineSeparator = lineSeparator;
	}

	/**
	 * Creates this generator with the current system line separator.
	 */
	public XmlStringGenerator() {
		this(System.getProperty("line.separator"));
	}

	/**
	 * Inserts the attribute output.
	 */
	public void generateXmlAttribute(final Attribute att) {
		generateXmlChars(att.name, true);
		sb.append("=\"");
		// The tree holds plain values, so the value chars are escaped here, on output.
		generateXmlChars(att.value.chars, true);
		sb.append('"');
	}

	/**
	 * Inserts the elements chardata.
	 */
	public void generateXmlCharData(final CharData data) {
		generateXmlChars(data.rawData, false);
	}

	/**
	 * Inserts the given comment as new child node.
	 */
	public void generateXmlComment(final Comment comment) {
		// The comment text is written unescaped.
		this.sb.append("<!--").append(comment.comment).append("-->");
	}

	/**
	 * Generates the whole document into a fresh buffer.
	 */
	public void generateXmlDocument(final Document doc) {
		// A fresh buffer means each call yields only the latest document; earlier output is
		// dropped.
		sb = new StringBuffer();

		if (doc.prolog != null) {
			doc.prolog.generateUsing(this);
		}

		if (doc.topComment != null) {
			doc.topComment.generateUsing(this);
			// Puts the root element on its own line after the top comment.
			crTab();
		}

		doc.root.generateUsing(this);
	}

	private void generateStartTag(final TagNode element) {
		sb.append('<');
		generateXmlChars(element.elementName, true);
		generateAttributes(element.attributes);
	}

	private void generateAttributes(final Attribute[] attributes) {
		// Each attribute gets a leading space, giving <name a="1" b="2">.
		for (int i = -1, l = attributes.length; ++i < l;) {
			sb.append(' ');
			attributes[i].generateUsing(this);
		}
	}

	/**
	 * Inserts the element output.
	 */
	public void generateXmlElement(final Element element) {
		generateStartTag(element);
		sb.append('>');

		final Node[] contents = element.contents;
		int l = contents != null ? contents.length : 0;
		// Children go on indented lines, with no separator after the last child; the closing tag
		// then comes on a line one level shallower.
		if (contents != null && l > 0) {
			crTabPush();
			for (int i = -1; ++i < l;) {
				contents[i].generateUsing(this);
				if (i < l - 1) {
					crTab();
				}
			}
			crTabPop();
		}

		sb.append("</");
		generateXmlChars(element.elementName, true);
		sb.append('>');
	}

	/**
	 * Inserts the prolog output.
	 */
	public void generateXmlProlog(final Prolog prolog) {
		if (prolog.declaration != null) {
			prolog.declaration.generateUsing(this);
			crTab();
		}
	}

	/**
	 * Inserts the XML declaration.
	 */
	public void generateXmlDeclaration(final XmlDeclaration decl) {
		sb.append("<?xml");
		generateAttributes(decl.attributes);
		sb.append("?>");
	}

	/**
	 * Appends the line separator and the current tabs to the internal string
	 * buffer.
	 */
	protected void crTab() {
		this.sb.append(this.lineSeparator);

		for (int i = -1, l = tabDepth; ++i < l;) {
			this.sb.append('\t');
		}
	}

	/**
	 * Increments the tab depth.
	 */
	protected void pushTabs() {
		this.tabDepth++;
	}

	/**
	 * Decrements the tab depth.
	 */
	protected void popTabs() {
		this.tabDepth--;
	}

	/**
	 * Calls pushTabs() and crTab().
	 */
	protected void crTabPush() {
		this.pushTabs();
		this.crTab();
	}

	/**
	 * Calls popTabs() and crTab().
	 */
	protected void crTabPop() {
		this.popTabs();
		this.crTab();
	}

	/**
	 * Returns the generated XML document.
	 */
	public String toString() {
		return sb.toString();
	}

	/**
	 * Inserts the EmptyElement output.
	 */
	public void generateXmlEmptyElement(final EmptyElement element) {
		generateStartTag(element);
		sb.append("/>");
	}

	/**
	 * Inserts the AttributeValue output.
	 */
	public void generateXmlAttributeValue(final AttributeValue value) {
		generateXmlChars(value.chars, true);
	}

	public void generateXmlChars(final char[] chars, final boolean inAttribute) {
		final StringBuffer buffer = sb;
		for (int i = -1, n = chars.length; ++i < n;) {
			char c = chars[i];
			switch (c) {
			case '<':
				buffer.append('&').append(ESC_LT).append(';');
				break;
			case '>':
				buffer.append('&').append(ESC_GT).append(';');
				break;
			case '&':
				buffer.append('&').append(ESC_AMP).append(';');
				break;
			case '"':
				if (inAttribute) {
					buffer.append('&').append(ESC_QUOT).append(';');
				} else {
					buffer.append(c);
				}
				break;
			case '\'':
				buffer.append('&').append(ESC_APOS).append(';');
				break;
			default: {
				// non printable ASCII chars are written as hexadecimal references; a surrogate pair
				// is one character, written as one reference to its code point
				if (c < ' ' || c >= 127) {
					buffer.append('&').append(ESC_HEXA);
					int code = c;
					if (Character.isHighSurrogate(c) && i + 1 < n && Character.isLowSurrogate(chars[i + 1]))
						code = Character.toCodePoint(c, chars[++i]);
					buffer.append(Integer.toHexString(code));
					buffer.append(";");
				} else {
					buffer.append(c);
				}
				break;
			}
			}
		}
	}

}
