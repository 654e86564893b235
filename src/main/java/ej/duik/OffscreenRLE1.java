package ej.duik;

import ej.duik.platform.MutableImage;

/**
 * A read-only offscreen whose pixels are stored as RLE1 compressed data.
 *
 */
public class OffscreenRLE1 extends Offscreen {

	/**
	 * The bit count of the run length field.
	 */
	private static final char LENGTH_BITS = 0x0E;

	/**
	 * The mask of the run type in a run header.
	 */
	private static final char TYPE_MASK = 0xC000;

	// possible types of run
	/**
	 * A run of one value repeated: header plus one value.
	 */
	private static final char TYPE_RUN = 0x0000;

	// Run masks
	private static final char LENGTH_MASK = 0x3FFF;

	/**
	 * A run length marking the end of the data.
	 */
	private static final char END_OF_DATA = 0x0000;

	/**
	 * A literal run: header plus one value per pixel.
	 */
	private static final char TYPE_LITERAL = 0x4000;

	/**
	 * A run of transparent pixels: header only.
	 */
	private static final char TYPE_SKIP = 0xC000;

	/**
	 * The source offscreen is kept so that dispose can release it with this one.
	 */
	public final Offscreen offscreen;
	public final byte[] data;
	public final boolean isBigEndian;

	// values for record processing.
	private static int dataOffset;
	/**
	 * These run cursors are static, so they are shared by every instance; two RLE1 images decoded
	 * at once, even from different threads, overwrite each other's position.
	 */
	private static int nextOffset;
	private static int runStart;
	private static char runType;
	private static char runRemaining;

	/**
	 * Creates an <code>OffscreenRLE1</code> from the inventory.
	 *
	 * @param offscreen
	 *            the source <code>Offscreen</code>
	 * @param data
	 *            the RLE1 data
	 * @param bigEndian
	 *            <code>true</code> if the data are big-endian designed,
	 *            <code>false</code> otherwise
	 */
	public OffscreenRLE1(Offscreen offscreen, byte[] data, boolean bigEndian) {
		// The base constructor allocates a new mutable image of the source size; pixel reads go
		// through the RLE data and not that image.
		super(offscreen.display, ((MutableImage) offscreen.skin).getWidth(), ((MutableImage) offscreen.skin).getHeight());

		this.offscreen = offscreen;
		this.data = data;
		this.isBigEndian = bigEndian;

		// set the container & device.
		this.device = offscreen.device;
		// Device and container are taken from the source, so repaints and absolute coordinates
		// behave as for the source offscreen.
		this.container = offscreen.container;
	}

	@Override
	public int readPixel(int x, int y) {
		// Pixels are indexed in row order: pixel (x, y) is at index y * width + x, so (3, 2) in a
		// 10-wide image is index 23.
		int pixelValue = readValueAt(y * skin.getWidth() + x);
		if (pixelValue == -1) {
			// A transparent pixel reads as 0.
			return 0;
		} else {
			return display.displayColorToMicroUIColor(pixelValue);
		}
	}

	@Override
	public void drawRegularRectangularDeformedImageAlgorithm(Offscreen target, int centerX, int centerY, int startX,
			int startY, int endX, int endY, int stepX, int stepY, int factor) {

		// cross the whole target
		int maxX = endX - startX + 1;
		int maxY = endY - startY + 1;

		// main loop.
		int j1 = centerY - stepY * maxY;
		// Starting one full span back and adding the step after each row and column reads the
		// same source pixels as Offscreen's algorithm: target (x, y) reads
		// (centerX - stepX * (endX - x + 1), centerY - stepY * (endY - y + 1)).
		int i1 = centerX - stepX * maxX;

		int width = skin.getWidth();

		Display display = this.display;

		// reset the current offset and stored value.
		dataOffset = 0;
		// The shared cursor is reset so each call seeks from the start of the data.
		runStart = 0;

		int lastLineIndex = -1;
		int oldDataOffset = 0;
		int oldRunStart = 0;
		int lastPixel = -1;
		int lastColor = -1;

		int y = startY - 1;
		while (++y <= endY) {
			int i = i1;
			int lineIndex = (j1 >> factor) * width;

			// we do manage the return to the last dataoffset if it was set.
			if (lineIndex == lastLineIndex) {
				// Consecutive target rows that map to the same source row start again from the
				// cursor saved for that row, since seekRun only moves forwards.
				dataOffset = oldDataOffset;
				runStart = oldRunStart;
			} else {
				lastLineIndex = lineIndex;
				oldDataOffset = dataOffset;
				oldRunStart = runStart;
			}

			int x = startX - 1;
			while (++x <= endX) {
				// Seeking forwards from the current run only works while the source index grows;
				// when a negative step makes it fall before the run, the seek starts again from
				// the beginning of the data.
				int index = lineIndex + (i >> factor);
				int pixel = index < runStart ? seekRun(0, index, 0, true) : seekRun(dataOffset, index, runStart, true);
				i += stepX;
				if (pixel != -1) {
					// transparent pixels are skipped; the color is converted only when it changes
					if (lastPixel != pixel) {
						lastPixel = pixel;
						lastColor = display.displayColorToMicroUIColor(pixel);
					}
					target.drawPixel(x, y, lastColor);
				}
			}
			j1 += stepY;
		}
	}

	@Override
	public void copyAreaNative(int xa, int ya, int wa, int ha, Offscreen target, int xb, int yb) {
		// local display access
		Display display = this.display;

		int x0 = xa;
		int x1 = xa + wa - 1;
		int y0 = ya;
		int y1 = ya + ha - 1;
		int width = skin.getWidth();

		// seek the original position.
		int position = y0 * width + x0;
		// This first seek only positions the cursor; returnOnSpot false prepares nextRunValue to
		// return the first pixel.
		this.seekRun(0, position, 0, false);

		// full-width areas are contiguous in the data and need no seek per line
		boolean doSeek = x0 != 0 || wa != width;

		// copy loop

		// keep the last converted color to avoid converting it again.
		int lastValue = -1;
		int lastColor = -1;

		int sourceY;
		for (sourceY = y0; sourceY <= y1; sourceY++) {
			int sourceX;
			int targetX = xb;
			for (sourceX = x0; sourceX <= x1; sourceX++) {
				int pixelValue = nextRunValue();
				if (pixelValue != -1) {
					if (lastValue != pixelValue) {
						lastValue = pixelValue;
						lastColor = display.displayColorToMicroUIColor(pixelValue);
					}
					target.drawPixel(targetX, yb, lastColor);
				}
				targetX++;
			}
			yb++;
			// Moving to the next line is skipped after the last line, so the cursor is never
			// sought past the area.
			if (doSeek && sourceY < y1) {
				position += width;
				seekRun(dataOffset, position, runStart, false);
			}
		}
	}

	@Override
	public void copyPixelNative(int xa, int ya, Offscreen target, int xb, int yb) {
		int width = skin.getWidth();
		// Each call seeks from the start of the data, so the cost grows with the pixel index.
		int pixelValue = readValueAt(ya * width + xa);
		if (pixelValue != -1) {
			target.drawPixel(xb, yb, display.displayColorToMicroUIColor(pixelValue));
		}
	}

	/*
	 * Walking through the RLE1
	 */

	private int nextRunValue() {
		byte[] bytes = data;
		boolean bigEndian = isBigEndian;

		// retrieve the value.
		int value;
		int offset = nextOffset;
		char type = runType;
		// A skip run has no stored value; its pixels read as -1, meaning transparent.
		if (type == TYPE_SKIP) {
			value = -1;
		} else {
			value = getChar(bytes, offset, bigEndian);
		}

		// after the reading
		char remaining = (char) (runRemaining - 1);
		if (remaining == 0) {
			// we then need to seek for the next run.
			int runOffset = dataOffset;
			// The length is read again from the header at dataOffset, so dataOffset must point at
			// the current run's header.
			char count = getChar(bytes, runOffset, bigEndian);
			count &= LENGTH_MASK;
			runStart += count;

			// skip the current run
			switch (type) {
			case TYPE_RUN:
				// A repeated-value run takes 4 bytes: a 2-byte header and one 2-byte value.
				runOffset += 4;
				break;

			case TYPE_LITERAL:
				// A literal run takes a 2-byte header plus 2 bytes per pixel; a 3-pixel literal
				// spans 8 bytes.
				runOffset = runOffset + 2 + count * 2;
				break;

			case TYPE_SKIP:
				runOffset += 2;
				break;

			default:
				break;
			}

			// read the header of the next run.
			char header = getChar(bytes, runOffset, bigEndian);
			char nextType = (char) (header & TYPE_MASK);
			char nextRemaining = (char) (header & LENGTH_MASK);

			// For a skip run the value offset is left as it was, since skip runs are never read.
			if (nextType != TYPE_SKIP) {
				// the values follow the header.
				offset = runOffset + 2;
			}

			// store the values.
			dataOffset = runOffset;
			nextOffset = offset;
			runType = nextType;
			runRemaining = nextRemaining;

		} else {
			// we seek in a pre-fetched literal section.
			// the position of the literal index.
			runRemaining = remaining;
			if (type == TYPE_LITERAL) {
				// Inside a literal run each pixel has its own value, so the read position moves by
				// 2 bytes; a repeated run keeps rereading the same value.
				nextOffset = offset + 2;
			}
		}

		// finally, return the acquired value or -1.
		return value;
	}

	/**
	 * This method reads the value of the pixel at the offset
	 * <code>charOffset</code>, using the <code>OffscreenRLE1</code> contained
	 * data.
	 *
	 * @param charOffset
	 *            the uint16 offset to spot the required pixel
	 * @return the pixel value, or <code>-1</code> if not found corresponding to
	 *         a transparent pixel
	 */
	private int readValueAt(int charOffset) {
		return seekRun(0, charOffset, 0, true);
	}

	/**
	 * Resolves an offset.
	 *
	 * @param currentOffset
	 *            the starting offset
	 * @param targetIndex
	 *            the wanted index
	 * @param currentRunStart
	 *            the pixel index at which the run at <code>currentOffset</code>
	 *            starts
	 * @param returnOnSpot
	 *            if <code>true</code> returns the value unit on the spot. If
	 *            <code>false</code>, prepares the next value to be picked and
	 *            returns <code>-1</code>
	 * @return the pixel value, or <code>-1</code>
	 */
	private int seekRun(int currentOffset, int targetIndex, int currentRunStart, boolean returnOnSpot) {
		byte[] bytes = data;
		boolean bigEndian = isBigEndian;

		int offset = currentOffset;

		// read the first run header.
		char header = getChar(bytes, offset, bigEndian);
		char length = (char) (header & LENGTH_MASK);
		// runEnd is the pixel index just past the current run.
		int runEnd = currentRunStart + length;

		// We are reading the first run value to know the first type.
		char type = (char) (header & TYPE_MASK);

		// Just seek for the right value.
		while (runEnd <= targetIndex) {
			// skip the current run.
			switch (type) {
			case TYPE_RUN:
				offset += 4;
				break;

			case TYPE_LITERAL:
				offset += (2 + length * 2);
				break;

			case TYPE_SKIP:
				offset += 2;
				break;

			// no need to seek to other states.
			default:
				break;
			}

			char value = getChar(bytes, offset, bigEndian);
			type = (char) (value & TYPE_MASK);
			length = (char) (value & LENGTH_MASK);

			// a zero length marks the end of the data.
			if (length == END_OF_DATA) {
				// Reaching the end marker means the index lies beyond the data, and it is treated
				// as transparent.
				return -1;
			}

			runEnd += length;
		}

		// we match the run: we can determine the remaining pixel and selected
		// index
		int index = runEnd - length;
		// remaining counts the pixels from the target index to the end of its run, target
		// included; index 5 in a run covering 3 to 7 leaves 3.
		char remaining = (char) (length - (targetIndex - index));

		// define the pointer for the next read.
		int newOffset = -1;
		switch (type) {
		case TYPE_RUN:
			newOffset = offset + 2;
			break;

		case TYPE_LITERAL:
			// the value of the target index inside the literal run.
			newOffset = offset + 2 + (length - remaining << 1);
			break;

		// other values requires no offset.
		default:
			break;
		}

		// define the default attributes.
		dataOffset = offset;
		// The cursor stays at the start of the matched run, so later seeks can begin from there
		// without rescanning.
		runStart = index;

		if (returnOnSpot) {
			// that index can be accessed, returns the pixel.
			return type == TYPE_SKIP ? -1 : getChar(bytes, newOffset, bigEndian);
		} else {
			// we need to find the next value to be unpacked.
			nextOffset = newOffset;
			runType = type;
			runRemaining = remaining;
			return -1;
		}
	}

	/**
	 * @param bytes
	 *            the byte table
	 * @param offset
	 *            the uint16 offset.
	 * @param useBigEndian
	 *            <code>true</code> if the data is big-endian
	 * @return the char read at the offset
	 */
	public static char getChar(byte[] bytes, int offset, boolean useBigEndian) {
		if (useBigEndian) {
			// Bytes are masked to 0xFF so that sign extension of negative bytes does not corrupt
			// the other byte.
			return (char) (bytes[offset] << 8 & 0xFF00 | bytes[offset + 1] & 0xFF);
		} else {
			return (char) (bytes[offset + 1] << 8 & 0xFF00 | bytes[offset] & 0xFF);
		}
	}

	/**
	 * @param bytes
	 *            the byte table
	 * @param value
	 *            the value to set
	 * @param offset
	 *            offset: the uint16 offset
	 * @param useBigEndian
	 *            <code>true</code> if the data is big-endian
	 */
	public static void setChar(byte bytes[], char value, int offset, boolean useBigEndian) {
		if (useBigEndian) {
			bytes[offset] = (byte) (value >>> 8);
			bytes[offset + 1] = (byte) value;
		} else {
			bytes[offset + 1] = (byte) (value >>> 8);
			bytes[offset] = (byte) value;
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		disposeIfNotNull(offscreen);
	}

	@Override
	public boolean drawSkinInTransparence(MutableImage target, int x, int y, int x_src, int y_src, int width,
			int height, int transform) {
		// RLE1 images report that they cannot be drawn through the transparent skin path.
		return false;
	}

}
