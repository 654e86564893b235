/*
 * Recursive-descent parser that turns scanner tokens into a Document tree, following the grammar
 * noted above each rule method. Token tests go through acceptToken and expectToken, which share a
 * one-token lookahead buffer. Each element is handed to TagAnalyser when its start tag closes and
 * popped at its end tag, so nesting and attributes are checked while parsing goes on. Attributes
 * and child nodes gather on one growable object stack and are copied out into arrays. A grammar
 * failure throws ParserError naming what was expected, and parseXmlDocument stamps it with the
 * range of the scanner's last token.
 */
package bosA.bosA.bosC.bosB;

import bosA.bosA.bosC.bosA.Attribute;
import bosA.bosA.bosC.bosA.AttributeValue;
import bosA.bosA.bosC.bosA.CharData;
import bosA.bosA.bosC.bosA.Comment;
import bosA.bosA.bosC.bosA.Document;
import bosA.bosA.bosC.bosA.Element;
import bosA.bosA.bosC.bosA.EmptyElement;
import bosA.bosA.bosC.bosA.Node;
import bosA.bosA.bosC.bosA.Prolog;
import bosA.bosA.bosC.bosA.TagNode;
import bosA.bosA.bosC.bosA.XmlDeclaration;
import bosA.bosB.bosD.NameFilter;

public class Parser implements TokenTypes {

	public XmlScanner scanner;
	public TagAnalyser analyser;

	/**
	 * Buffered token type; -1 means nothing is buffered and the next test reads from the scanner.
	 */
	private int lookahead = -1;
	/**
	 * Sentinel that prolog() returns when there is no declaration; document() turns it back into
	 * null before building the Document.
	 */
	private static Prolog emptyProlog = new Prolog(-1, -1, null);
	/**
	 * Scratch stack shared by xmlDeclaration, element and contents; each call records stackTop,
	 * pushes its items, then pops exactly those into an array, so nested calls leave it as they
	 * found it.
	 */
	private Object[] stack = new Object[100];
	private int stackTop = -1;

	public Parser(NameFilter nameFilter, byte[] contents) {
		scanner = new XmlScanner(nameFilter, contents);
		analyser = new TagAnalyser();
	}

	public Document parseXmlDocument() {
		try {
			Document document = document();
			// A document with no recognised start becomes an error that expects "<".
			if (document == null)
				throw new ParserError(new String[] {"<"});
			return document;
		} catch (ParserError error) {
			// The error points at the scanner's last token, the one the parser did not expect.
			error.start = scanner.start();
			error.stop = scanner.stop();
			throw error;
		}
	}

	// xmlDocument ::= (comment)* prolog (comment)* element (comment)* EOF | prolog (comment)* element (comment)* EOF
	private Document document() {
		// A leading comment selects the first alternative; comments at document level are skipped
		// and not kept in the tree.
		if (acceptToken(TokenTypeComment)) {
			{
				boolean again = true;
				while (again) {
					if (acceptToken(TokenTypeComment)) {
					} else {
						again = false;
					}
				}
			}
			{
				// prolog() returns the empty sentinel rather than null when there is no
				// declaration.
				Prolog prolog = prolog();
				{
					boolean again = true;
					while (again) {
						if (acceptToken(TokenTypeComment)) {
						} else {
							again = false;
						}
					}
				}
				TagNode root=null;
				// A missing root is reported as xmlElement, which ParserError expands to
				// StartElementName.
				if ((root = element()) != null) {
					{
						boolean again = true;
						while (again) {
							if (acceptToken(TokenTypeComment)) {
							} else {
								again = false;
							}
						}
					}
					// After the root and any trailing comments only EOF may follow; the document
					// spans from offset 0 to the stop of that last token.
					if (expectToken(TokenTypeEOF))
						return new Document(0, scanner.stop(), prolog == emptyProlog ? null : prolog, root);
					else throw new ParserError(new String[] {"EOF"});
				} else throw new ParserError(new String[] {"xmlElement"});
			}
		} else {
			Prolog prolog = null;
			if ((prolog = prolog()) != null) {
				{
					boolean again = true;
					while (again) {
						if (acceptToken(TokenTypeComment)) {
						} else {
							again = false;
						}
					}
				}
				TagNode root=null;
				if ((root = element()) != null) {
					{
						boolean again = true;
						while (again) {
							if (acceptToken(TokenTypeComment)) {
							} else {
								again = false;
							}
						}
					}
					if (expectToken(TokenTypeEOF))
						return new Document(0, scanner.stop(), prolog == emptyProlog ? null : prolog, root);
					else throw new ParserError(new String[] {"EOF"});
				} else throw new ParserError(new String[] {"xmlElement"});
			} else {
				return null;
			}
		}
	}

	// prolog ::= xmlDeclaration?
	private Prolog prolog() {
		XmlDeclaration declaration = null;
		// The prolog range runs from the declaration's start to the end of the last token read,
		// the EndXmlDecl.
		if ((declaration = xmlDeclaration()) != null)
			return new Prolog(declaration.start, scanner.stop(), declaration);
		return emptyProlog;
	}

	// xmlDeclaration ::= TokenTypeStartXmlDecl attribute* TokenTypeEndXmlDecl
	private XmlDeclaration xmlDeclaration() {
		if (acceptToken(TokenTypeStartXmlDecl)) {
			// Offset of the StartXmlDecl token just accepted.
			int start = scanner.start();
			Attribute attribute = null;
			// Records the stack depth so that only the attributes pushed here are collected.
			int stackRoot = stackTop;
			{
				boolean again = true;
				while (again) {
					if ((attribute = attribute()) != null) {
						push(attribute);
					} else {
						again = false;
					}
				}
			}
			// Stays null when the declaration has no attributes.
			Attribute[] result = null;
			int count = stackTop - stackRoot;
			if (count > 0) {
				// Example: stackRoot 2 and three attributes pushed gives stackTop 5 and count 3;
				// stackTop drops back to 2 and entries 3 to 5 are copied in order.
				System.arraycopy(stack, (stackTop -= count) + 1, result = new Attribute[count], 0, count);
			}
			if (expectToken(TokenTypeEndXmlDecl))
				return new XmlDeclaration(start, scanner.stop(), result);
			else throw new ParserError(new String[] {"EndXmlDecl"});
		} else {
			return null;
		}
	}

	// element ::= TokenTypeStartElementName attribute* elementOrEmpty
	private TagNode element() {
		if (acceptToken(TokenTypeStartElementName)) {
			int start = scanner.start();
			// The element name is the text of the StartElementName token.
			char[] elementName = scanner.lastToken();
			Attribute attribute = null;
			int stackRoot = stackTop;
			{
				boolean again = true;
				while (again) {
					if ((attribute = attribute()) != null) {
						push(attribute);
					} else {
						again = false;
					}
				}
			}
			// Null when there are no attributes; TagNode replaces it with an empty array.
			Attribute[] attributes = null;
			int count = stackTop - stackRoot;
			if (count > 0) {
				System.arraycopy(stack, (stackTop -= count) + 1, attributes = new Attribute[count], 0, count);
			}
			TagNode etail = null;
			// After the attributes, either ">" or an empty-element end must follow.
			if ((etail = elementOrEmpty(start, elementName, attributes)) != null) {
				return etail;
			} else throw new ParserError(new String[] {"xmlElementEmptyOrNot"});
		} else {
			return null;
		}
	}

	// elementOrEmpty ::= ">" contents TokenTypeEndElementName ">" | TokenTypeEndEmptyElement
	private TagNode elementOrEmpty(int start, char[] elementName, Attribute[] attributes) {
		if (acceptToken(TokenTypeGT)) {
			// At this point the element's range ends at the ">" of its start tag.
			Element element = new Element(start, scanner.stop(), elementName, attributes);
			// Pushed before the children are parsed, so the analyser checks each child against
			// this element as its parent.
			analyser.pushElement(element);
			Node[] contents = contents();
			if (expectToken(TokenTypeEndElementName)) {
				// The analyser pops the open element and compares its name with the end tag's
				// name.
				analyser.popElement(scanner.start(), scanner.lastToken());
			} else throw new ParserError(new String[] {"EndElementName"});
			if (expectToken(TokenTypeGT)) {
			} else throw new ParserError(new String[] {">"});
			// contents stays null when the element has no children.
			element.contents = contents;
			return element;
		}  else {
			if (acceptToken(TokenTypeEndEmptyElement)) {
				EmptyElement element = new EmptyElement(start, scanner.stop(), elementName, attributes);
				analyser.pushElement(element);
				// Pushed and popped at once so the empty element still gets its nesting and
				// attribute checks.
				analyser.popEmptyElement();
				return element;
			} else {
				return null;
			}
		}
	}

	// contents ::= content*
	private Node[] contents() {
		Node content = null;
		// Returns null, not an empty array, when no content comes first.
		if ((content = content()) != null) {
			boolean again = true;
			// stackRoot is taken before the first push, so count includes that first node.
			int stackRoot = stackTop;
			push(content);
			while (again) {
				if ((content = content()) != null) {
					push(content);
				} else {
					again = false;
				}
			}
			Node[] result;
			int count = stackTop - stackRoot;
			System.arraycopy(stack, (stackTop -= count) + 1, result = new Node[count], 0, count);
			return result;
		} else {
			return null;
		}
	}

	// content ::= CharData | element | comment
	private Node content() {
		// Alternatives are tried in order: character data, then element, then comment.
		if (acceptToken(TokenTypeCharData)) {
			return new CharData(scanner.start(), scanner.stop(), scanner.getCharData());
		} else {
			TagNode element;
			if ((element = element()) != null) {
				return element;
			} else {
				if (acceptToken(TokenTypeComment)) {
					return new Comment(scanner.start(), scanner.stop(), scanner.lastToken());
				} else {
					return null;
				}
			}
		}
	}

	// attribute ::= TokenTypeName '=' AttValue
	private Attribute attribute() {
		// A null name means no attribute follows, which ends the callers' attribute loops.
		char[] name = scanner.scanTokenName();
		if (name == null)
			return null;
		int start = scanner.start();
		if (!acceptToken(TokenTypeEQ))
			throw new ParserError(new String[] {"="});
		char[] chars = scanner.scanTokenAttValue();
		// The value range drops the first and last character of the scanned value token: a token
		// spanning 10 to 16 gives a value range of 11 to 15.
		return new Attribute(start, scanner.stop(), name, new AttributeValue(scanner.start() + 1, scanner.stop() - 1, chars));
	}

	/**
	 * Always consumes a token: a buffered one is cleared and compared; otherwise a fresh token is
	 * read and compared without being buffered.
	 */
	private boolean expectToken(int tokenType) {
		if (lookahead < 0)
			return tokenType == scanner.getTokenType();
		int type = lookahead;
		lookahead = -1;
		return tokenType == type;
	}

	/**
	 * Reads a token only when none is buffered; on a match the buffer is cleared, and on a
	 * mismatch the token stays for the next test.
	 */
	private boolean acceptToken(int tokenType) {
		if (lookahead < 0)
			lookahead = scanner.getTokenType();
		if (tokenType == lookahead) {
			lookahead = -1;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Grows by doubling: with 100 slots, a push at stackTop 99 makes it 100, the write fails, and
	 * the 100 old entries move into 200 slots before the store at 100.
	 */
	private void push(Object object) {
		try {
			stack[++stackTop] = object;
		} catch (ArrayIndexOutOfBoundsException exception) {
			System.arraycopy(stack, 0, stack = new Object[stackTop * 2], 0, stackTop);
			stack[stackTop] = object;
		}
	}

}
