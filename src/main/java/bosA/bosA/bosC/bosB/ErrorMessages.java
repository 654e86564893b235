/*
 * Fills a message table indexed by the ErrorKinds numbers, which the scanner and analyser errors
 * return from getMessages. The four entries that contain \0 belong to the kinds whose errors set a
 * parts array: the expected character, the end tag, the root name and the missing attribute.
 */
package bosA.bosA.bosC.bosB;

public class ErrorMessages implements ErrorKinds {
	/**
	 * MaxMessages sets the size, so adding a kind without raising MaxMessages would make the
	 * static block overflow.
	 */
	public static String[] messages = new String[MaxMessages];

	static {
		messages[ExpectedChar] = "Expected \\0";
		messages[InvalidEntityReference] = "Invalid entity reference (&apos;, &quot;, &amp;, &gt;, &lt;, &shy;)";
		messages[ExpectedName] = "Expected a name";
		messages[ExpectedEndOfElement] = "Expected end of element \\0";
		messages[DuplicateAttribute] = "Duplicate attribute";
		messages[UnknownXmlElement] = "Unknown xml element";
		messages[InvalidDocumentRoot] = "Invalid document root (expected \\0)";
		messages[InvalidNestedElement] = "Invalid nested element";
		messages[UnknownXmlAttribute] = "Unknown xml attribute";
		messages[MissingXmlAttribute] = "Missing xml attribute: \\0";
	}
}
