/*
 * Tests that SourceReader.getSourceFromInputStream reads a whole stream into chars, and that
 * SourceRange prints its file, offsets and text.
 */
package bosA.bosA.bosB;

import static org.junit.Assert.*;

import java.io.*;

import org.junit.Test;

import bosA.bosA.bosB.bosA.SourceRange;

public class SourceReaderTest {

	@Test
	public void readsASourceAndShowsARangeOfIt() throws IOException {
		char[] source = SourceReader.getSourceFromInputStream(new ByteArrayInputStream("<a>text</a>".getBytes()));
		// Characters 3 to 6 of "<a>text</a>" are "text", so the shown text stops before offset 7.
		assertEquals("file:a.xml start:3 stop:7\ntext", new SourceRange("a.xml", source, 3, 7).toString());
	}

	@Test
	public void readsToTheEndOfAStreamThatShowsLessThanItHolds() throws IOException {
		String tail = "0123456789".repeat(20);
		InputStream in = new SequenceInputStream(new ByteArrayInputStream("abc".getBytes()), new ByteArrayInputStream(tail.getBytes()));
		// available() reports only the first stream's 3 bytes, so the reader is expected to read
		// on to the end of the stream.
		assertEquals(3, in.available());
		assertEquals("abc" + tail, new String(SourceReader.getSourceFromInputStream(in)));
	}
}
