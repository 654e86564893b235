/*
 * Numeric error kinds shared by scanner and analyser errors; each value indexes ErrorMessages, and
 * MaxMessages sizes that table.
 */
package bosA.bosA.bosC.bosB;

public interface ErrorKinds {

	int ExpectedChar = 0,
		InvalidEntityReference = 1,
		ExpectedName = 2,
		ExpectedEndOfElement = 3,
		DuplicateAttribute = 4,
		UnknownXmlElement = 5,
		InvalidDocumentRoot = 6,
		InvalidNestedElement = 7,
		UnknownXmlAttribute = 8,
		MissingXmlAttribute = 9;
	int MaxMessages = 10;
}
