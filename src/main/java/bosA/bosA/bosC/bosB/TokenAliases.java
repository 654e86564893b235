/*
 * Pairs each token-type constant name with a short display name, name then alias; ParserError and
 * Parser use these aliases in their expected lists.
 */
package bosA.bosA.bosC.bosB;

public interface TokenAliases {
	String[] allAliases = new String[] {
		"TokenTypeComment", "Comment",
		"TokenTypeEOF", "EOF",
		"TokenTypeStartXmlDecl", "StartXmlDecl",
		"TokenTypeEndXmlDecl", "EndXmlDecl",
		"TokenTypeStartElementName", "StartElementName",
		"TokenTypeGT", ">",
		"TokenTypeEndElementName", "EndElementName",
		"TokenTypeEndEmptyElement", "EndEmptyElement",
		"TokenTypeCharData", "CharData",
		"TokenTypeEQ", "="
	};
}
