package bosA.bosA.bosB;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static library for little-endian binary readings and writings.
 */
public class BinaryIo {

	// --- read from bytes -----------------------------------------------------

	public static int readU1(final byte[] bytes, final int pos) {
		// Masking with 0xff turns the signed byte into 0..255; without it a byte of 0x80 or more
		// would sign-extend to a negative int.
		return bytes[pos] & 0xff;
	}

	public static int readU2(final byte[] bytes, final int pos) {
		return (bytes[pos] & 0xff) | ((bytes[pos + 1] & 0xff) << 8);
	}

	/**
	 * The top byte lands in bit 31, so values of 0x80000000 or more come back negative; callers
	 * needing the unsigned value must widen with & 0xFFFFFFFFL.
	 */
	public static int readU4(final byte[] bytes, final int pos) {
		return (bytes[pos] & 0xff) | ((bytes[pos + 1] & 0xff) << 8) | ((bytes[pos + 2] & 0xff) << 16) | ((bytes[pos + 3] & 0xff) << 24);
	}

	public static long readU8(final byte[] bytes, final int pos) {
		// Each byte is cast to long before shifting, because an int shift by 32 or more wraps
		// modulo 32 and would overwrite the low bytes.
		return (bytes[pos + 0] & 0xff) | ((long) (bytes[pos + 1] & 0xff) << 8) | ((long) (bytes[pos + 2] & 0xff) << 16) | ((long) (bytes[pos + 3] & 0xff) << 24) | ((long) (bytes[pos + 4] & 0xff) << 32)
				| ((long) (bytes[pos + 5] & 0xff) << 40) | ((long) (bytes[pos + 6] & 0xff) << 48) | ((long) (bytes[pos + 7] & 0xff) << 56);
	}

	/**
	 * Reads 'size' bytes and returns them in a newly allocated array.
	 */
	public static byte[] read(final byte[] bytes, final int pos, final int size) {
		final byte[] array = new byte[size];
		System.arraycopy(bytes, pos, array, 0, size);
		return array;
	}

	// --- read from streams ---------------------------------------------------

	public static int readU1(final InputStream is) throws IOException {
		// InputStream.read returns 0..255 or -1 at end, so no mask is needed here, unlike the
		// byte-array readers.
		final int b = is.read();
		if (b == -1)
			throw new EOFException();
		return b;
	}

	public static int readU2(final InputStream is) throws IOException {
		int b1 = is.read();
		if (b1 == -1)
			throw new EOFException();
		int b2 = is.read();
		if (b2 < 0)
			throw new EOFException();
		return (b1) | (b2 << 8);
	}

	public static int readU4(final InputStream is) throws IOException {
		int b1 = is.read();
		if (b1 == -1)
			throw new EOFException();
		int b2 = is.read();
		if (b2 < 0)
			throw new EOFException();
		int b3 = is.read();
		if (b3 < 0)
			throw new EOFException();
		int b4 = is.read();
		if (b4 < 0)
			throw new EOFException();
		return (b1) | (b2 << 8) | (b3 << 16) | (b4 << 24);
	}

	public static long readU8(final InputStream is) throws IOException {
		int b1 = is.read();
		if (b1 == -1)
			throw new EOFException();
		int b2 = is.read();
		if (b2 < 0)
			throw new EOFException();
		int b3 = is.read();
		if (b3 < 0)
			throw new EOFException();
		int b4 = is.read();
		if (b4 < 0)
			throw new EOFException();
		int b5 = is.read();
		if (b5 < 0)
			throw new EOFException();
		int b6 = is.read();
		if (b6 < 0)
			throw new EOFException();
		int b7 = is.read();
		if (b7 < 0)
			throw new EOFException();
		int b8 = is.read();
		if (b8 < 0)
			throw new EOFException();
		// b1 needs no cast since it widens to long unchanged; the others are cast so shifts of 32
		// and above are not taken modulo 32.
		return (b1) | ((long) b2 << 8) | ((long) b3 << 16) | ((long) b4 << 24) //
				| ((long) b5 << 32) | ((long) b6 << 40) | ((long) b7 << 48) | ((long) b8 << 56);
	}

	/**
	 * A single read may return fewer bytes than asked, so this loops until exactly size bytes are
	 * in place, or throws EOFException if the stream ends first.
	 */
	public static void read(final InputStream is, final byte[] buffer, final int offset, final int size) throws IOException {
		int read = 0;
		while (read < size) {
			int n = is.read(buffer, offset + read, size - read);
			if (n == -1) {
				throw new EOFException();
			}
			read += n;
		}
	}

	// --- write to streams ----------------------------------------------------

	public static void writeU1(final OutputStream os, final int value) throws IOException {
		// OutputStream.write keeps only the low 8 bits, so values above 255 are truncated rather
		// than rejected.
		os.write(value);
	}

	/**
	 * Low byte first, matching readU2: 0x1234 is written as 0x34 then 0x12.
	 */
	public static void writeU2(final OutputStream os, final int value) throws IOException {
		os.write(value & 0xff);
		os.write((value >>> 8) & 0xff);
	}

	// --- write to bytes ------------------------------------------------------

	public static void writeU1(final byte[] bytes, final int offset, final int value) {
		bytes[offset] = (byte) value;
	}

	public static void writeU2(final byte[] bytes, final int offset, final int value) {
		bytes[offset] = (byte) value; // cast from int to byte rejects high 3 bytes
		bytes[offset + 1] = (byte) (value >>> 8); // cast rejects high 3 bytes
	}

	public static void writeU4(final byte[] bytes, final int offset, final int value) {
		bytes[offset] = (byte) value; // cast from int to byte rejects high 3 bytes
		bytes[offset + 1] = (byte) (value >>> 8); // cast rejects high 3 bytes
		bytes[offset + 2] = (byte) (value >>> 16); // cast rejects high 3 bytes
		bytes[offset + 3] = (byte) (value >>> 24); // cast rejects high 3 bytes
	}

	public static void writeU8(final byte[] bytes, final int offset, final long value) {
		bytes[offset] = (byte) value; // cast from long to byte rejects high 7 bytes
		bytes[offset + 1] = (byte) (value >>> 8); // cast rejects high 7 bytes
		bytes[offset + 2] = (byte) (value >>> 16); // cast rejects high 7 bytes
		bytes[offset + 3] = (byte) (value >>> 24); // cast rejects high 7 bytes
		bytes[offset + 4] = (byte) (value >>> 32); // cast rejects high 7 bytes
		bytes[offset + 5] = (byte) (value >>> 40); // cast rejects high 7 bytes
		bytes[offset + 6] = (byte) (value >>> 48); // cast rejects high 7 bytes
		bytes[offset + 7] = (byte) (value >>> 56); // cast rejects high 7 bytes
	}

	public static void writeBytes(final byte[] bytes, final int offset, final byte[] value) {
		// The whole value array is copied; bytes must have room for value.length bytes from
		// offset.
		System.arraycopy(value, 0, bytes, offset, value.length);
	}

}
