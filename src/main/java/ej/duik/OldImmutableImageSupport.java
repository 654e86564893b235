package ej.duik;

/**
 * Support for the old way of loading immutable images.
 */
public class OldImmutableImageSupport {
	/**
	 * These are the values of the first header byte that select the image format.
	 */
	public static final byte BITMAP = 0;
	public static final byte RLE1 = 1;

	/**
	 * Every image's data starts with this two-byte header: the BITMAP pixels follow it, and the
	 * RLE1 data given to OffscreenRLE1 starts after it, so run offsets are relative to the
	 * stripped array.
	 */
	static final int HEADER_SIZE = 2;

	/**
	 * Loads an immutable image into a new offscreen of the display.
	 *
	 * @param display
	 *            the display
	 * @param width
	 *            the image width
	 * @param height
	 *            the image height
	 * @param bytes
	 *            the image data, header included
	 * @param bigEndian
	 *            <code>true</code> if the data is big-endian
	 * @return the offscreen identifier
	 */
	public static int loadImmutableImage(Display display, int width, int height, byte[] bytes, boolean bigEndian) {
		int id = display.openOffscreen(width, height);

		int type = readType(bytes);

		if (type == RLE1) {
			byte[] strippedData = stripHeader(bytes);
			// The RLE1 offscreen replaces the plain one in the same slot, so the returned id
			// refers to the RLE1 wrapper.
			Offscreen ctx = display.associatedOffscreens[id];
			Offscreen ctxRLE1 = new OffscreenRLE1(ctx, strippedData, bigEndian);
			display.associatedOffscreens[id] = ctxRLE1;
		}

		// The full data, header included, is still passed to the display loader.
		display.loadImmutableImage(display.associatedOffscreens[id], width, height, bytes);

		return id;
	}

	/**
	 * @param oldData
	 *            the data with its header
	 * @return new array containing the data with the header removed
	 */
	private static byte[] stripHeader(byte[] oldData) {
		// Data shorter than the header makes this array size negative and throws.
		byte[] newData = new byte[oldData.length - HEADER_SIZE];
		System.arraycopy(oldData, HEADER_SIZE, newData, 0, newData.length);
		return newData;
	}

	/**
	 * @param data
	 *            the data with its header
	 * @return an int representation of the unsigned type from the data, either
	 *         BITMAP or RLE1.
	 */
	private static int readType(byte[] data) {
		return data[0] & 0xFF;// Unsigned byte
	}
}
