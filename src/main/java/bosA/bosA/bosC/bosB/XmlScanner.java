package bosA.bosA.bosC.bosB;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import bosA.bosA.bosC.bosA.CharData;
import bosA.bosA.bosC.bosA.Entities;
import bosA.bosB.bosD.NameFilter;

/**
 * Cuts UTF-8 XML text into the tokens the Parser asks for. start() and stop() are the offsets of
 * the first and last character of the last token, both included; an end tag's token starts at its
 * name, which TagAnalyser.popElement reports. Names come from the name filter, so equal names are
 * the same array.
 */
public class XmlScanner extends ScannerBase implements TokenTypes, Entities {

	private NameFilter nameFilter;
	private char[] text;
	private int position;
	/**
	 * True between a tag's name and its closing '>', where only attributes, '=' and the tag ends
	 * are read.
	 */
	private boolean inTag;
	/**
	 * The last token: its offsets, and in rawData its name, comment text or decoded char data.
	 */
	private CharData token;

	public XmlScanner(NameFilter nameFilter, byte[] contents) {
		super(0, new CharData(-1, -1, null));
		token = (CharData) source;
		this.nameFilter = nameFilter;
		// The whole input is decoded at once, so all offsets count chars of this text, not bytes.
		// Malformed UTF-8 becomes U+FFFD.
		text = new String(contents, StandardCharsets.UTF_8).toCharArray();
	}

	/**
	 * Reads the next token. Character data is trimmed of the white space around it, so the layout
	 * that XmlStringGenerator adds reads back to the same tree, and white space alone is no token.
	 */
	public int getTokenType() {
		final char[] text = this.text;
		final int end = text.length;
		if (inTag) {
			skipWhiteSpace();
			int start = position;
			if (start == end)
				return token(end, end - 1, null, TokenTypeEOF);
			char c = text[start];
			if (c == '=') {
				position++;
				return token(start, start, null, TokenTypeEQ);
			}
			// Anything but "/>", "?>" and ">" fails on the '>' it lacks.
			inTag = false;
			// For "/>" and "?>" the first char is taken here and the '>' by skip, so the token
			// covers both.
			if (c == '/' || c == '?')
				position++;
			skip(">");
			return token(start, position - 1, null, c == '/' ? TokenTypeEndEmptyElement : c == '?' ? TokenTypeEndXmlDecl : TokenTypeGT);
		}
		while (position < end) {
			int start = position;
			if (text[start] == LT) {
				// This gives 0 past the end, so a lone '<' at the end fails in name().
				char c = ++position < end ? text[position] : 0;
				if (c == '!') {
					// Of the "<!" forms only comments are read; anything else fails here.
					skip("!--");
					int commentStart = position;
					// Stops at the first "-->". Without one, position reaches the end and skip
					// fails.
					while (position < end && (text[position] != '-' || position + 2 >= end || text[position + 1] != '-' || text[position + 2] != '>'))
						position++;
					int commentStop = position;
					skip("-->");
					char[] comment = new char[commentStop - commentStart];
					System.arraycopy(text, commentStart, comment, 0, comment.length);
					// The token spans "<!--" to "-->", while rawData holds only the text between
					// them.
					return token(start, position - 1, comment, TokenTypeComment);
				}
				inTag = true;
				if (c == '?') {
					// Only the "<?xml" declaration is read. Its pseudo-attributes come as
					// attributes, ended by "?>".
					skip("?xml");
					return token(start, position - 1, null, TokenTypeStartXmlDecl);
				}
				if (c == '/') {
					int nameStart = ++position;
					char[] name = name();
					return token(nameStart, position - 1, name, TokenTypeEndElementName);
				}
				char[] name = name();
				return token(start, position - 1, name, TokenTypeStartElementName);
			}
			// Char data runs to the next '<', and both its offsets and its text are trimmed, so "
			// a b\n" gives "a b". White space alone goes on to the next token.
			while (position < end && text[position] != LT)
				position++;
			int stop = position;
			while (start < stop && isWhiteSpace(text[start]))
				start++;
			while (stop > start && isWhiteSpace(text[stop - 1]))
				stop--;
			if (start < stop)
				return token(start, stop - 1, decode(start, stop), TokenTypeCharData);
		}
		return token(end, end - 1, null, TokenTypeEOF);
	}

	/**
	 * The name, the comment text, or null for markup without text.
	 */
	public char[] lastToken() {
		return token.rawData;
	}

	/**
	 * The character data, with its references decoded.
	 */
	public char[] getCharData() {
		return token.rawData;
	}

	/**
	 * Skips white space and reads an attribute name; returns null, consuming nothing more, when no
	 * name follows.
	 */
	public char[] scanTokenName() {
		skipWhiteSpace();
		if (position == text.length || !isNameStart(text[position]))
			return null;
		int start = position;
		char[] name = name();
		token(start, position - 1, name, -1);
		return name;
	}

	/**
	 * Reads a value in double or single quotes and returns it with its references decoded; start()
	 * and stop() are the offsets of the quotes.
	 */
	public char[] scanTokenAttValue() {
		skipWhiteSpace();
		int start = position;
		char quote = start < text.length ? text[start] : 0;
		if (quote != QUOT && quote != APOS)
			new ScannerError(start, start).expected(QUOT);
		// Starts past the opening quote, and an unterminated value runs to the end, where skip
		// fails. For "ab" at offset 10 the closing quote is at 13, decode reads 11 to 13 and the
		// token is 10..13.
		do {
			position++;
		} while (position < text.length && text[position] != quote);
		skip(String.valueOf(quote));
		char[] chars = decode(start + 1, position - 1);
		token(start, position - 1, chars, -1);
		return chars;
	}

	/**
	 * Records the last token and returns its type; scanTokenName and scanTokenAttValue give -1.
	 */
	private int token(int start, int stop, char[] chars, int tokenType) {
		token.start = start;
		token.stop = stop;
		token.rawData = chars;
		return tokenType;
	}

	/**
	 * Moves past the given characters, which must come next.
	 */
	private void skip(String chars) {
		for (int i = 0, n = chars.length(); i < n; i++, position++) {
			if (position == text.length || text[position] != chars.charAt(i))
				new ScannerError(position, position).expected(chars.charAt(i));
		}
	}

	private void skipWhiteSpace() {
		while (position < text.length && isWhiteSpace(text[position]))
			position++;
	}

	/**
	 * Reads the name that must come next and returns the filter's instance of it.
	 */
	private char[] name() {
		int start = position;
		if (start == text.length || !isNameStart(text[start]))
			new ScannerError(start, start).expectedName();
		do {
			position++;
		} while (position < text.length && isNameChar(text[position]));
		return nameFilter.filter(text, start, position - start);
	}

	/**
	 * Copies text from start to stop, excluded, with each reference replaced by its character.
	 */
	private char[] decode(int start, int stop) {
		// The output never outgrows the input, because every reference is at least three chars and
		// yields at most two.
		char[] chars = new char[stop - start];
		int length = 0;
		for (int i = start; i < stop; i++) {
			char c = text[i];
			if (c == AMP) {
				int semicolon = i + 1;
				while (semicolon < stop && text[semicolon] != ';')
					semicolon++;
				// An '&' without a ';' before stop is invalid. The error spans from the '&' to the
				// ';' or to stop - 1.
				int code = semicolon < stop ? reference(i + 1, semicolon) : -1;
				if (code < 0)
					new ScannerError(i, semicolon < stop ? semicolon : stop - 1).invalidEntityReference();
				// A code point past the basic plane takes two chars, a surrogate pair.
				if (code > 0xFFFF) {
					chars[length++] = Character.highSurrogate(code);
					code = Character.lowSurrogate(code);
				}
				c = (char) code;
				// The loop's i++ then steps past the ';'.
				i = semicolon;
			}
			chars[length++] = c;
		}
		if (length < chars.length)
			System.arraycopy(chars, 0, chars = new char[length], 0, length);
		return chars;
	}

	/**
	 * The character that the reference name between start and stop, excluded, stands for, or -1.
	 */
	private int reference(int start, int stop) {
		if (matches(ESC_LT, start, stop))
			return LT;
		if (matches(ESC_GT, start, stop))
			return GT;
		if (matches(ESC_AMP, start, stop))
			return AMP;
		if (matches(ESC_QUOT, start, stop))
			return QUOT;
		if (matches(ESC_APOS, start, stop))
			return APOS;
		if (matches(ESC_SHY, start, stop))
			return '\u00ad';
		// &#x followed by one to six hexadecimal digits, as XmlStringGenerator writes them.
		if (stop - start < 3 || stop - start > 8 || text[start] != ESC_HEXA[0] || text[start + 1] != ESC_HEXA[1])
			return -1;
		int code = 0;
		for (int i = start + 2; i < stop; i++) {
			int digit = Character.digit(text[i], 16);
			if (digit < 0)
				return -1;
			code = code * 16 + digit;
		}
		// "#x41" gives 0x41, while "#x110000" is past the last code point and gives -1.
		return Character.isValidCodePoint(code) ? code : -1;
	}

	private boolean matches(char[] name, int start, int stop) {
		// Equal only when the range has exactly the name's length.
		return Arrays.equals(name, 0, name.length, text, start, stop);
	}

	private static boolean isWhiteSpace(char c) {
		return c == ' ' || c == '\t' || c == '\n' || c == '\r';
	}

	private static boolean isNameStart(char c) {
		// Character.isLetter takes letters of any script, not only ASCII.
		return Character.isLetter(c) || c == '_' || c == ':';
	}

	private static boolean isNameChar(char c) {
		return isNameStart(c) || Character.isDigit(c) || c == '-' || c == '.';
	}
}
