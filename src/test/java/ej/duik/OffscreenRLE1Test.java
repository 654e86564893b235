/*
 * Builds one 6 by 4 image twice, as a BITMAP byte array and as an RLE1 word stream, loads both
 * through OldImmutableImageSupport, and checks that the RLE1 offscreen reads, copies and draws
 * scaled or mirrored copies with the same pixels as the bitmap one. The single SKIP pixel is
 * magenta in the bitmap, so only a direct read of that pixel tells the two images apart.
 */
package ej.duik;

import static ej.duik.DisplayTest.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class OffscreenRLE1Test {
	private static final int A = 0x7C00, B = 0x03E0, C = 0x001F, D = 0x7FFF, E = 0x4210, F = 0x1234, G = 0x2345,
			H = 0x3456, I = 0x0421, J = 0x6318, SKIP = -1;
	/** The 6 x 4 image, row by row, in display colours. */
	private static final int[] PIX = { A, A, A, A, A, B, C, D, SKIP, E, E, E, E, E, E, E, F, G, H, I, J, J, J, J };
	/** The same image in RLE1: a run, a literal, a skip, a run, a literal, a run, the end. */
	private static final int[] RUNS = { 5, A, 0x4003, B, C, D, 0xC001, 7, E, 0x4004, F, G, H, I, 4, J, 0 };
	/** Colour of the offscreens the images are copied onto; the BITMAP has it at the skip pixel. */
	private static final int MAGENTA = 0x7C1F;

	/**
	 * Writes the type byte, leaves the second header byte zero, then stores each pixel as two
	 * bytes with the low byte first, which is why bitmaps are loaded with bigEndian false; SKIP
	 * entries are written as skipAs.
	 */
	static byte[] bitmap(int[] pixels, int skipAs) {
		byte[] b = new byte[2 + 2 * pixels.length];
		b[0] = OldImmutableImageSupport.BITMAP;
		for (int i = 0; i < pixels.length; i++) {
			int v = pixels[i] < 0 ? skipAs : pixels[i];
			b[2 + 2 * i] = (byte) v;
			b[3 + 2 * i] = (byte) (v >> 8);
		}
		return b;
	}

	/**
	 * Uses the same two-byte header, then stores each word through OffscreenRLE1.setChar in the
	 * requested byte order, so one test can load the stream both ways.
	 */
	static byte[] rle1(boolean bigEndian, int[] words) {
		byte[] b = new byte[2 + 2 * words.length];
		b[0] = OldImmutableImageSupport.RLE1;
		for (int i = 0; i < words.length; i++) {
			OffscreenRLE1.setChar(b, (char) words[i], 2 + 2 * i, bigEndian);
		}
		return b;
	}

	private static Display display() {
		return DisplayTest.display(new Display(), 1, 1, 0xFF00FF);
	}

	private static Offscreen load(Display d, byte[] data, boolean bigEndian) {
		int id = OldImmutableImageSupport.loadImmutableImage(d, 6, 4, data, bigEndian);
		// The loader returns an id, and the offscreen it built is looked up on the display by that
		// id.
		return d.associatedOffscreens[id];
	}

	@Test
	public void bitmapAndRle1ImagesOfTheSamePixelsReadBackAlike() {
		Display d = display();
		Offscreen bmp = load(d, bitmap(PIX, MAGENTA), false);
		assertFalse(bmp instanceof OffscreenRLE1);
		for (boolean bigEndian : new boolean[] { true, false }) {
			Offscreen rle = load(d, rle1(bigEndian, RUNS), bigEndian);
			assertTrue(rle instanceof OffscreenRLE1);
			for (int i = 0; i < PIX.length; i++) {
				// Pixel i sits at column i mod 6 and row i / 6; for i = 8 that is (2, 1), the skip
				// pixel.
				int x = i % 6, y = i / 6, color = d.toOffscreenColor(PIX[i] < 0 ? MAGENTA : PIX[i]);
				assertEquals(x + "," + y, color, bmp.readPixel(x, y));
				// At the skip pixel the RLE1 image reads 0, where the bitmap reads magenta.
				assertEquals(x + "," + y, PIX[i] < 0 ? 0 : color, rle.readPixel(x, y));
			}
		}
	}

	@Test
	public void rle1CopiesAreasAndPixelsAsTheBitmapDoes() {
		Display d = display();
		Offscreen bmp = load(d, bitmap(PIX, MAGENTA), false), rle = load(d, rle1(true, RUNS), true);
		// The areas start mid-row and end mid-run, so each copy has to enter and leave runs and
		// the literal at arbitrary points.
		int[][] areas = { { 1, 1, 4, 2 }, { 0, 1, 6, 3 }, { 0, 0, 3, 4 }, { 3, 2, 3, 2 } };
		for (int[] r : areas) {
			Offscreen t1 = open(d, 8, 6), t2 = open(d, 8, 6);
			bmp.copyAreaNative(r[0], r[1], r[2], r[3], t1, 2, 1);
			rle.copyAreaNative(r[0], r[1], r[2], r[3], t2, 2, 1);
			assertArrayEquals("area " + r[0] + "," + r[1] + " " + r[2] + "x" + r[3], pixels(t1.getSkin()),
					pixels(t2.getSkin()));
		}
		Offscreen t1 = open(d, 8, 6), t2 = open(d, 8, 6);
		for (int i = 0; i < PIX.length; i++) {
			// Mirrors both axes into the 8 by 6 target: source (0, 0) lands at (7, 5), and source
			// (5, 3) lands at (2, 2).
			bmp.copyPixelNative(i % 6, i / 6, t1, 7 - i % 6, 5 - i / 6);
			rle.copyPixelNative(i % 6, i / 6, t2, 7 - i % 6, 5 - i / 6);
		}
		assertArrayEquals(pixels(t1.getSkin()), pixels(t2.getSkin()));
	}

	@Test
	public void rle1DrawsScaledAndMirroredCopiesAsOffscreenDoes() {
		Display d = display();
		Offscreen bmp = load(d, bitmap(PIX, MAGENTA), false), rle = load(d, rle1(true, RUNS), true);
		// twice the size, then twice the size mirrored on both axes; 12 x 8 targets, last row and column included
		int[][] args = { { 6 << 8, 4 << 8, 128, 128 }, { -128, -128, -128, -128 } };
		for (int[] a : args) {
			Offscreen t1 = open(d, 12, 8), t2 = open(d, 12, 8);
			bmp.drawRegularRectangularDeformedImageAlgorithm(t1, a[0], a[1], 0, 0, 11, 7, a[2], a[3], 8);
			rle.drawRegularRectangularDeformedImageAlgorithm(t2, a[0], a[1], 0, 0, 11, 7, a[2], a[3], 8);
			// Target (11, 7) shows J, the image's last pixel, in the plain enlargement, and A, its
			// first pixel, when mirrored.
			assertEquals(d.toOffscreenColor(a[2] > 0 ? J : A), t1.readPixel(11, 7));
			assertArrayEquals("step " + a[2], pixels(t1.getSkin()), pixels(t2.getSkin()));
		}
	}
}
