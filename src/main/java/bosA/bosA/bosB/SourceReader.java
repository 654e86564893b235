package bosA.bosA.bosB;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Static library for source code decoding.
 */
public class SourceReader {

	public static char[] getSourceFromInputStream(final InputStream is) throws IOException {
		// available() is only a first size guess; the array grows until the end of the stream and
		// is trimmed below to the chars decoded.
		int avail = is.available();
		char[] result = new char[avail];
		int pos = 0;
		// No charset is given, so bytes are decoded with the platform default encoding.
		InputStreamReader reader = new InputStreamReader(is);
		for (;;) {
			if (pos == result.length)
				System.arraycopy(result, 0, result = new char[pos * 2 + 1], 0, pos);
			int count = reader.read(result, pos, result.length - pos);
			if (count == -1) {
				break;
			}
			pos += count;
		}
		if (pos != result.length) {
			char[] temp = new char[pos];
			System.arraycopy(result, 0, temp, 0, pos);
			result = temp;
		}

		return result;
	}

}
