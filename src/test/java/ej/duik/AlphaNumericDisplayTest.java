/*
 * Tests AlphaNumericDisplay as a character LCD. Each test builds bitmap fonts with a fixed pixel
 * pattern, sets up a grid of 2 lines by 3 cells on the shared DisplayTest device, draws, then
 * compares the skin pixel by pixel with the glyphs the pattern predicts. Lcd fills in a two-colour
 * monochrome display, with BACK at index 0 and FRONT otherwise. The tests cover writing text, the
 * cursor shown, hidden and blinking on a thread that dispose ends, and how fonts are added, chosen
 * and refused.
 */
package ej.duik;

import static org.junit.Assert.*;

import ej.duik.platform.MutableImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

public class AlphaNumericDisplayTest {
	/** Glyphs 9 wide (two bytes a row), 6 high; cells 1 apart along a line, 3 apart down the lines. */
	private static final int W = 9, H = 6, FRONT = 0xFFFFFF, BACK = 0x203040, LIGHT = 0x00FF00;

	static class Lcd extends AlphaNumericDisplay {
		public boolean isColor() {
			return false;
		}

		public int getNumberOfColors() {
			return 2;
		}

		public int getDisplayColor(int index) {
			return index == 0 ? BACK : FRONT;
		}

		public void powerOn() {
		}
	}

	/** Whether pixel (i, j) of glyph k is on in the font made with this seed. */
	static boolean on(int seed, int k, int i, int j) {
		// About one pixel in four is on, and the pattern shifts with both k and seed, so glyphs
		// and fonts differ. For seed 0 and glyph 0, pixel (0,0) gives 0 and is on, while (1,0)
		// gives 3 and is off.
		return (i * 3 + j * 5 + k * 7 + seed) % 4 == 0;
	}

	/** A font in AlphaNumericFont.loadFont's format. */
	static byte[] font(int w, int h, int count, int seed) {
		// Rows are padded to whole bytes, so w 9 gives 2 bytes. The 4-byte header holds the width,
		// the height and the count as a big-endian 16-bit value.
		int perLine = (w + 7) / 8;
		byte[] b = new byte[4 + count * perLine * h];
		b[0] = (byte) w;
		b[1] = (byte) h;
		b[2] = (byte) (count >> 8);
		b[3] = (byte) count;
		for (int k = 0; k < count; k++) {
			for (int j = 0; j < h; j++) {
				for (int i = 0; i < w; i++) {
					if (on(seed, k, i, j)) {
						// Pixel i sets bit 0x80 >> i % 8 of byte i / 8, most significant bit
						// first, so i = 8 sets 0x80 of the row's second byte. For k 1, j 2 with h
						// 6 the row starts at 4 + 8 * 2 = 20.
						b[4 + (k * h + j) * perLine + i / 8] |= 0x80 >> i % 8;
					}
				}
			}
		}
		return b;
	}

	/** 2 lines of 3 cells: text 29 x 15, in a 62 x 34 widget zoom 2, so a 31 x 17 skin with 1 pixel padding. */
	private static Lcd lcd() {
		Lcd l = new Lcd();
		l.setNbLines(2);
		l.setNbCols(3);
		l.setCharWidth(W);
		l.setCharHeight(H);
		l.setHSpace(1);
		l.setVSpace(3);
		l.setWidth(62);
		l.setHeight(34);
		l.setBacklightColor(new Color(LIGHT));
		l.setCharBackColor(new Color(BACK));
		l.setCharFrontColor(new Color(FRONT));
		// The widget must sit on a device before postInitialize.
		DisplayTest.device().addVisualObject(l);
		l.postInitialize();
		return l;
	}

	/**
	 * @return null when cell (col, line) of the skin shows glyph k of the seed's font (k < 0: blank),
	 *         merged with the underline cursor, or all lit; else the first wrong pixel
	 */
	private static String cell(Lcd l, int col, int line, int seed, int k, boolean cursor, boolean full) {
		MutableImage skin = (MutableImage) l.getSkin();
		for (int i = 0; i < W; i++) {
			for (int j = 0; j < H; j++) {
				boolean lit = full || k >= 0 && on(seed, k, i, j) || cursor && j == H - 1;
				int p = skin.readPixel(1 + col * (W + 1) + i, 1 + line * (H + 3) + j);
				// Skin pixels read back opaque, hence the 0xFF alpha ORed onto the expected
				// colour.
				if (p != (0xFF000000 | (lit ? FRONT : BACK))) {
					return "cell " + col + "," + line + " pixel " + i + "," + j + " is " + Integer.toHexString(p);
				}
			}
		}
		return null;
	}

	@Test
	public void characterLcdShowsTextCursorAndBlinking() throws Exception {
		Lcd l = lcd();
		// 0x180 glyphs means codes 0 to 0x17F exist; the first font added gets index 0.
		assertEquals(0, l.addFont(font(W, H, 0x180, 0)));
		l.setFont(0);
		boolean[] underline = new boolean[W * H];
		for (int i = 0; i < W; i++) {
			// The cursor glyph lights only the bottom row, which matches the cursor && j == H - 1
			// term in cell.
			underline[i + W * (H - 1)] = true;
		}
		l.setCursorChar(new AlphaNumericCharacter(W, H, underline));
		l.setCursorPosition(0, 0);
		l.writeString(new char[] { 0, 1, 0x17F });
		l.drawChars(0, 1, new char[] { 0x180, 2 }); // the font lacks 0x180
		l.drawChar(2, 1, (char) 1);
		l.flush();
		int[][] cells = { { 0, 1, 0x17F }, { -1, 2, 1 } };
		for (int n = 0; n < 6; n++) {
			assertNull(cell(l, n % 3, n / 3, 0, cells[n / 3][n % 3], false, false));
		}
		MutableImage skin = (MutableImage) l.getSkin();
		assertEquals(31, skin.getWidth());
		assertEquals(17, skin.getHeight());
		// Corner pixels belong to the padding and show the backlight colour.
		assertEquals(0xFF000000 | LIGHT, skin.readPixel(0, 0));
		assertEquals(0xFF000000 | LIGHT, skin.readPixel(30, 16));
		char[] data = new char[6];
		l.getData(data, 0, 0, 0, 2, 1);
		assertArrayEquals(new char[] { 0, 1, 0x17F, 0x180, 2, 1 }, data);

		l.showCursor();
		assertNull(cell(l, 0, 0, 0, 0, true, false));
		l.hideCursor();
		assertNull(cell(l, 0, 0, 0, 0, false, false));
		l.clear();
		l.flush();
		for (int n = 0; n < 6; n++) {
			assertNull(cell(l, n % 3, n / 3, 0, -1, false, false));
		}

		// The blinker is found as a thread that did not exist before blinkCursor and whose class
		// name starts with AlphaNumericDisplay's own name.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		l.blinkCursor();
		Thread blinker = null;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getClass().getName().startsWith(AlphaNumericDisplay.class.getName())) {
				blinker = t;
			}
		}
		assertNotNull(blinker);
		// Both blink phases must be seen within the waitFor timeout: first the cleared cell fully
		// lit, then only the underline.
		DisplayTest.waitFor("cell lit", () -> cell(l, 0, 0, 0, -1, false, true) == null);
		DisplayTest.waitFor("cursor alone", () -> cell(l, 0, 0, 0, -1, true, false) == null);
		// dispose must end the blinker; join waits at most 2 s before the thread is checked.
		l.dispose();
		blinker.join(2000);
		assertFalse(blinker.isAlive());
	}

	@Test
	public void setFontTakesOnlyAddedFontsAndAFontOfAnotherSizeIsRefused() {
		Lcd l = lcd();
		for (int seed = 0; seed < 3; seed++) {
			assertEquals(seed, l.addFont(font(W, H, 3, seed)));
		}
		l.setFont(2);
		l.drawChar(0, 0, (char) 1);
		l.flush();
		assertNull(cell(l, 0, 0, 2, 1, false, false));
		for (int index : new int[] { 3, -1 }) {
			// An index past the last font and a negative index both throw
			// IllegalArgumentException.
			try {
				l.setFont(index);
				fail("font index " + index);
			} catch (IllegalArgumentException expected) {
			}
		}
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// addFont reports a size mismatch on System.out instead of throwing, so output is captured
		// here and System.out is restored in finally.
		System.setOut(new PrintStream(printed, true));
		try {
			l.addFont(font(W - 1, H, 3, 0));
		} finally {
			System.setOut(out);
		}
		assertEquals("Loading of the font failed, mismatching character dimensions.", printed.toString().trim());
		l.flush();
		// After the refused font, cell 0 still shows glyph 1 of font 2, so the current font did
		// not change.
		assertNull(cell(l, 0, 0, 2, 1, false, false));
	}
}
