/*
 * Integer codes for the token kinds the scanner returns and Parser matches; Parser uses -1 to mean
 * no lookahead.
 */
package bosA.bosA.bosC.bosB;

public interface TokenTypes {
	int TokenTypeComment = 0,
		TokenTypeEOF = 1,
		TokenTypeStartXmlDecl = 2,
		TokenTypeEndXmlDecl = 3,
		TokenTypeStartElementName = 4,
		TokenTypeGT = 5,
		TokenTypeEndElementName = 6,
		TokenTypeEndEmptyElement = 7,
		TokenTypeCharData = 8,
		TokenTypeEQ = 9;
}
