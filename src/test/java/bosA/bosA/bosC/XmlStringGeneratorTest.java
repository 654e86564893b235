/*
 * Checks that XmlStringGenerator writes documents, whether built with XmlFactory or parsed by
 * Parser, as tab-indented XML that reads back into a document which writes out the same text
 * again. read parses the UTF-8 bytes of a string with a fresh NameFilter, and write renders a
 * document with "\n" between lines. The last test calls generateXmlChars directly, where the
 * boolean chooses whether a double quote is escaped.
 */
package bosA.bosA.bosC;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import bosA.bosA.bosC.bosA.*;
import bosA.bosA.bosC.bosB.Parser;
import bosA.bosB.bosD.NameFilter;

public class XmlStringGeneratorTest {

	static Document read(String xml) {
		return new Parser(new NameFilter(), xml.getBytes(StandardCharsets.UTF_8)).parseXmlDocument();
	}

	static String write(Document doc) {
		XmlStringGenerator out = new XmlStringGenerator("\n");
		out.generateXmlDocument(doc);
		return out.toString();
	}

	@Test
	public void writesABuiltDocumentThatReadsBack() {
		Document doc = XmlFactory.createXmlDocument(
				XmlFactory.createProlog(new Attribute[] {XmlFactory.createAttribute("version".toCharArray(), "1.0")}),
				XmlFactory.createXmlElement("doc".toCharArray(), new Attribute[] {
						XmlFactory.createAttribute("say".toCharArray(), "say \"hi\""),
						XmlFactory.createAttribute("to".toCharArray(), "<you>".toCharArray())}, new Node[] {
						XmlFactory.createXmlElement("item".toCharArray(), new Attribute[] {XmlFactory.createAttribute("n".toCharArray(), 7)},
								new Node[] {new CharData("a & b".toCharArray())}),
						XmlFactory.createXmlElement("empty".toCharArray(), XmlFactory.NoAttributes, null),
						XmlFactory.createXmlComment(" note ")}));
		String xml = write(doc);
		// Each nesting level indents one tab, and text gets its own line. An element without
		// contents closes itself as <empty/>, while quotes and angle brackets in attribute values
		// become &quot;, &lt; and &gt;.
		assertEquals("<?xml version=\"1.0\"?>\n<doc say=\"say &quot;hi&quot;\" to=\"&lt;you&gt;\">\n\t<item n=\"7\">\n\t\ta &amp; b\n\t</item>\n"
				+ "\t<empty/>\n\t<!-- note -->\n</doc>", xml);
		Document back = read(xml);
		assertEquals("say \"hi\"", new String(back.root.attributes[0].value.chars));
		// Writing the reparsed document must give the same string char for char, so the escapes
		// decode back to what was written.
		assertEquals(xml, write(back));
	}

	@Test
	public void writesAReadDocumentThatReadsBackTheSame() {
		Document doc = read("<?xml version='1.0' encoding=\"UTF-8\"?><!--top--><r a='x \"y\"' b=\"it's\"><e/><n>1 &lt; 2 &amp;&#x9;\u00e9\uD83D\uDE00</n>"
				+ "<!--in--><m><e k='v'/></m></r><!--end-->");
		String xml = write(doc);
		// The input uses single quotes and no line breaks, so the first write differs from it;
		// only a second round is required to be stable.
		assertEquals(xml, write(read(xml)));
		// Non-ASCII characters come out as lowercase hexadecimal references, and the surrogate
		// pair becomes the single code point 1f600.
		assertTrue(xml.contains("&#xe9;&#x1f600;\n"));
		// contents[1] of r is n, since r holds e, n, the inner comment and m in that order; its
		// text reads back fully decoded.
		assertEquals("\"1 < 2 &\t\u00e9\uD83D\uDE00\"", '"' + new String(((CharData) ((Element) ((Element) read(xml).root).contents[1]).contents[0]).rawData) + '"');
		assertEquals("<e k=\"v\"/>", ((Element) ((Element) doc.root).contents[3]).contents[0].toString());
	}

	@Test
	public void escapesEveryCharacterThatWouldNotReadBack() {
		XmlStringGenerator out = new XmlStringGenerator("\n");
		out.generateXmlChars("<>&'\"\u00e9\n".toCharArray(), false);
		out.generateXmlChars("\"".toCharArray(), true);
		assertEquals("&lt;&gt;&amp;&apos;\"&#xe9;&#xa;&quot;", out.toString());
	}
}
