/*
 * Shared constants: the markup characters that need escaping, the entity names that replace them,
 * and the numeric-reference prefix.
 */
package bosA.bosA.bosC.bosA;

public interface Entities {

	char APOS = '\'',
		QUOT = '"',
		GT = '>',
		LT = '<',
		AMP = '&';
	char[] ESC_GT = new char[] {'g', 't'},
		ESC_LT = new char[] {'l', 't'},
		ESC_AMP = new char[] {'a', 'm', 'p'},
		ESC_APOS = new char[] {'a', 'p', 'o', 's'},
		ESC_QUOT = new char[] {'q', 'u', 'o', 't'},
		ESC_SHY = new char[] {'s', 'h', 'y'},
		ESC_HEXA = new char[] {'#', 'x'};
}
