/*
 * Tests BinaryIo's little-endian reads and writes on byte arrays and on streams, its handling of
 * streams that return fewer bytes than asked, and its EOFException when a stream ends before a
 * value is complete.
 */
package bosA.bosA.bosB;

import static org.junit.Assert.*;

import java.io.*;

import org.junit.Test;

public class BinaryIoTest {

	@Test
	public void writesAndReadsLittleEndian() throws IOException {
		byte[] bytes = new byte[17];
		// Only the low byte of 0x1AB is kept, so offset 0 holds 0xAB, the value readU1 gives back.
		BinaryIo.writeU1(bytes, 0, 0x1AB);
		BinaryIo.writeU2(bytes, 1, 0x1234);
		// The value is written lowest byte first, EF CD AB 89, and read back as the same literal.
		BinaryIo.writeU4(bytes, 3, 0x89ABCDEF);
		BinaryIo.writeU8(bytes, 7, 0xFEDCBA9876543210L);
		BinaryIo.writeBytes(bytes, 15, new byte[] {5, 6});
		assertArrayEquals(new byte[] {(byte) 0xAB, 0x34, 0x12, (byte) 0xEF, (byte) 0xCD, (byte) 0xAB, (byte) 0x89, 0x10, 0x32, 0x54,
				0x76, (byte) 0x98, (byte) 0xBA, (byte) 0xDC, (byte) 0xFE, 5, 6}, bytes);
		assertEquals(0xAB, BinaryIo.readU1(bytes, 0));
		assertEquals(0x1234, BinaryIo.readU2(bytes, 1));
		assertEquals(0x89ABCDEF, BinaryIo.readU4(bytes, 3));
		assertEquals(0xFEDCBA9876543210L, BinaryIo.readU8(bytes, 7));
		assertArrayEquals(new byte[] {5, 6}, BinaryIo.read(bytes, 15, 2));
		InputStream in = new ByteArrayInputStream(bytes);
		assertEquals(0xAB, BinaryIo.readU1(in));
		assertEquals(0x1234, BinaryIo.readU2(in));
		assertEquals(0x89ABCDEF, BinaryIo.readU4(in));
		assertEquals(0xFEDCBA9876543210L, BinaryIo.readU8(in));
		byte[] rest = new byte[3];
		// The bytes go to rest from index 1 on, so index 0 stays zero.
		BinaryIo.read(in, rest, 1, 2);
		assertArrayEquals(new byte[] {0, 5, 6}, rest);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BinaryIo.writeU1(out, 0x1AB);
		BinaryIo.writeU2(out, 0x1234);
		assertArrayEquals(new byte[] {(byte) 0xAB, 0x34, 0x12}, out.toByteArray());
	}

	@Test
	public void readsThroughStreamsThatGiveOneByteAtATime() throws IOException {
		// Each read call hands back at most one byte, so read(in, buffer, 0, 3) must keep calling
		// until all three bytes have arrived.
		InputStream in = new FilterInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3})) {
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		byte[] buffer = new byte[3];
		BinaryIo.read(in, buffer, 0, 3);
		assertArrayEquals(new byte[] {1, 2, 3}, buffer);
	}

	@Test
	public void shortStreamsThrowEOFException() {
		// Each stream holds one byte fewer than the value needs.
		assertThrows(EOFException.class, () -> BinaryIo.readU1(new ByteArrayInputStream(new byte[0])));
		assertThrows(EOFException.class, () -> BinaryIo.readU2(new ByteArrayInputStream(new byte[1])));
		assertThrows(EOFException.class, () -> BinaryIo.readU4(new ByteArrayInputStream(new byte[3])));
		assertThrows(EOFException.class, () -> BinaryIo.readU8(new ByteArrayInputStream(new byte[7])));
		assertThrows(EOFException.class, () -> BinaryIo.read(new ByteArrayInputStream(new byte[3]), new byte[4], 0, 4));
	}
}
