/*
 * Tests Parser on UTF-8 bytes: the tree it builds, how it decodes references and trims whitespace,
 * and the inclusive source offsets it stores on nodes. Failing input throws a MilitsaError whose
 * message names the stage (Scanner, Parser or Analyser) and a [start..stop] character range; the
 * tests compare those messages exactly. check installs TagDescriptors on the parser's analyser
 * before parsing, so element nesting and attributes are checked against them.
 */
package bosA.bosA.bosC.bosB;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import bosA.bosA.bosC.bosA.*;
import bosA.bosB.bosD.NameFilter;
import ist.generic.error.MilitsaError;
import ist.generic.error.MissingTagDescriptorError;

public class ParserTest {

	static Document read(String xml) {
		return new Parser(new NameFilter(), xml.getBytes(StandardCharsets.UTF_8)).parseXmlDocument();
	}

	static String s(char[] chars) {
		return new String(chars);
	}

	static String error(String xml) {
		// assertThrows fails the calling test if the input parses, so each use also asserts that
		// the input is rejected.
		return assertThrows(MilitsaError.class, () -> read(xml)).getMessage();
	}

	@Test
	public void readsADocument() {
		Document doc = read("<?xml version=\"1.0\"?>\n<!-- first -->\n<doc id=\"d1\" lang='en'>\n"
				+ "\t<item>one &amp; two</item>\n\t<empty/>\n\t<!-- note -->\n</doc>\n<!-- last -->\n");
		Attribute version = doc.prolog.declaration.attributes[0];
		assertEquals("version=1.0", s(version.name) + "=" + s(version.value.chars));
		Element root = (Element) doc.root;
		assertEquals("doc", s(root.elementName));
		assertEquals("id=d1 lang=en", s(root.attributes[0].name) + "=" + s(root.attributes[0].value.chars) + " "
				+ s(root.attributes[1].name) + "=" + s(root.attributes[1].value.chars));
		assertEquals(3, root.contents.length);
		Element item = (Element) root.contents[0];
		assertEquals("item", s(item.elementName));
		assertEquals("one & two", s(((CharData) item.contents[0]).rawData));
		assertEquals("empty", s(((EmptyElement) root.contents[1]).elementName));
		assertEquals(" note ", s(((Comment) root.contents[2]).comment));
		// Without an <?xml ...?> declaration the prolog field stays null.
		assertNull(read("<a/>").prolog);
	}

	@Test
	public void reportsAnEndTagThatDoesNotMatch() {
		// Offset 5 is the b of </b>: < a > < / take offsets 0 to 4.
		assertEquals("Xml Analyser Error [5..5]: Expected end of element a", error("<a></b>"));
	}

	@Test
	public void reportsLexicalFaultsWhereFound() {
		// Offset 5 is the unquoted 1, where an attribute value must open with a double quote.
		assertEquals("Xml Scanner Error [5..5]: Expected \"", error("<a b=1/>"));
		// The range 3..7 covers the whole reference, from & to ;.
		assertEquals("Xml Scanner Error [3..7]: Invalid entity reference (&apos;, &quot;, &amp;, &gt;, &lt;, &shy;)",
				error("<a>&bad;</a>"));
		assertTrue(error("<a>&amp</a>").startsWith("Xml Scanner Error [3..6]: Invalid"));
		assertTrue(error("<a b='&#xg;'/>").startsWith("Xml Scanner Error [6..10]: Invalid"));
		assertEquals("Xml Scanner Error [1..1]: Expected a name", error("< a/>"));
		assertEquals("Xml Scanner Error [9..9]: Expected '", error("<a b='1/>"));
		assertEquals("Xml Scanner Error [13..13]: Expected -", error("<a><!-- x</a>"));
		assertEquals("Xml Scanner Error [4..4]: Expected l", error("<?xm?><a/>"));
		assertEquals("Xml Scanner Error [3..3]: Expected >", error("<a \"1\">"));
	}

	@Test
	public void reportsGrammarAndAnalysisFaults() {
		// Only end of input may follow the root element, so the trailing text at 4..7 and a second
		// element are both rejected.
		assertEquals("Xml Parser Error [4..7]: Expecting :\tEOF", error("<a/>text"));
		assertEquals("Xml Parser Error [4..5]: Expecting :\tEOF", error("<a/><b/>"));
		assertEquals("Xml Parser Error [4..4]: Expecting :\t=", error("<a x>"));
		// Empty input reports the range 0..-1, and input cut off after the attributes reports
		// 8..7, one past its last character.
		assertEquals("Xml Parser Error [0..-1]: Expecting :\tStartElementName", error(""));
		assertEquals("Xml Parser Error [8..7]: Expecting :\t>\tEndEmptyElement", error("<a x='1'"));
		// The range 9..13 covers the second x="2", not the first.
		assertEquals("Xml Analyser Error [9..13]: Duplicate attribute", error("<a x=\"1\" x=\"2\"/>"));
	}

	static Document check(String xml) {
		NameFilter names = new NameFilter();
		// The descriptor names come from the same NameFilter that is handed to the Parser.
		char[] doc = names.filter("doc"), item = names.filter("item"), note = names.filter("note");
		char[][] none = new char[0][];
		Parser parser = new Parser(names, xml.getBytes(StandardCharsets.UTF_8));
		parser.analyser.tagDescriptors = new TagDescriptor[] {
				new TagDescriptor(doc, new char[][] {item, note}, none, new boolean[0]),
				new TagDescriptor(item, none, new char[][] {names.filter("id"), names.filter("kind")}, new boolean[] {false, true})};
		return parser.parseXmlDocument();
	}

	@Test
	public void checksAgainstTagDescriptors() {
		TagNode item = (TagNode) ((Element) check("<doc><item kind=\"k\" id=\"1\"/><item id=\"2\"></item></doc>").root).contents[0];
		// attributes keeps source order (kind, id), while sortedAttributes follows the
		// descriptor's order (id, kind) and holds the same objects.
		assertSame(item.attributes[1], item.sortedAttributes[0]);
		assertSame(item.attributes[0], item.sortedAttributes[1]);
	}

	@Test
	public void descriptorsRefuseWhatTheyDoNotAllow() {
		assertEquals("Invalid document root (expected doc)", assertThrows(AnalyserError.class,
				() -> check("<item id='1'/>")).getErrorMessage());
		assertEquals("Invalid nested element", assertThrows(AnalyserError.class, () -> check("<doc><doc/></doc>")).getErrorMessage());
		assertEquals("Unknown xml attribute", assertThrows(AnalyserError.class, () -> check("<doc><item id='1' x='2'/></doc>")).getErrorMessage());
		assertEquals("Missing xml attribute: id", assertThrows(AnalyserError.class, () -> check("<doc><item kind='k'/></doc>")).getErrorMessage());
		assertThrows(MissingTagDescriptorError.class, () -> check("<doc><note/></doc>"));
	}

	@Test
	public void decodesReferencesAndUtf8() {
		Element a = (Element) read("<a v=\"&lt;&gt;&amp;&quot;&apos;&shy;&#xe9;\">\u00e9 &lt;&gt;&amp;&quot;&apos;&shy;&#x9;&#x20ac;</a>").root;
		// &shy; decodes to U+00AD, and &#x...; references take hexadecimal code points in
		// attribute values as well as text.
		assertEquals("<>&\"'\u00ad\u00e9", s(a.attributes[0].value.chars));
		assertEquals("\u00e9 <>&\"'\u00ad\t\u20ac", s(((CharData) a.contents[0]).rawData));
	}

	@Test
	public void trimsTextAndDropsWhiteSpaceBetweenMarkup() {
		// The whitespace around <b/> is dropped, and the remaining text is trimmed at both ends,
		// including \r\n, so a holds two children.
		Element a = (Element) read(" \n<a>\n\t<b/> \r\n\t  some text \n</a>\n").root;
		assertEquals(2, a.contents.length);
		assertEquals("some text", s(((CharData) a.contents[1]).rawData));
		// An element that holds only whitespace gets null contents, not an empty array.
		assertNull(((Element) read("<a> \t\n</a>").root).contents);
	}

	@Test
	public void nodesCarryInclusiveOffsets() {
		Document doc = read("<a b=\"xy\">t<!--c--></a>");
		Element a = (Element) doc.root;
		Attribute b = a.attributes[0];
		// Stops are inclusive. The document spans 0..22 for 23 characters, a spans only its start
		// tag 0..9, and b runs from its name at 3 to its closing quote at 8. The value covers just
		// xy at 6..7, the text t sits at 10 and the comment at 11..18.
		assertEquals("0..22 0..9 3..8 6..7 10..10 11..18", doc.start + ".." + doc.stop + " " + a.start + ".." + a.stop + " "
				+ b.start + ".." + b.stop + " " + b.value.start + ".." + b.value.stop + " " + a.contents[0].start + ".."
				+ a.contents[0].stop + " " + a.contents[1].start + ".." + a.contents[1].stop);
	}

	@Test
	public void matchesEndTagsAmongManyNestedNames() {
		StringBuilder xml = new StringBuilder();
		// Builds 150 nested elements with distinct names and one attribute each, then closes them
		// innermost first; every end tag must match its own start tag.
		for (int i = 0; i < 150; i++)
			xml.append("<n").append(i).append(" a").append(i).append("='").append(i).append("'>");
		for (int i = 150; --i >= 0;)
			xml.append("</n").append(i).append('>');
		Element e = (Element) read(xml.toString()).root;
		for (int i = 0; i < 149; i++)
			e = (Element) e.contents[0];
		assertEquals("n149 a149=149", s(e.elementName) + " " + s(e.attributes[0].name) + "=" + s(e.attributes[0].value.chars));
	}
}
