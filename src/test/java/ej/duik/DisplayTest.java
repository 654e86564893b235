/*
 * Tests the pixel Display and its Offscreens: the drawing primitives, a scaled copy, area copies
 * that overlap, the drawing filter, the opaque 555 colour format, a blended copy onto an image,
 * and how ScreenSimulator finds a display's offscreen by id. display sizes the real LCD at w x h
 * and the widget at twice that, adds it to the shared device and postInitializes it. pixels reads
 * an image row by row, and waitFor polls a condition until a deadline.
 */
package ej.duik;

import static org.junit.Assert.*;

import ej.duik.awt.AWTInitializer;
import ej.duik.platform.Image;
import ej.duik.platform.MutableImage;
import ej.duik.platform.Platform;
import java.util.function.BooleanSupplier;
import org.junit.Test;

public class DisplayTest {
	private static Device device;

	/** The device every test display sits on, made on the AWT platform as a program does. */
	static Device device() {
		// Created once and shared by every test here and by AlphaNumericDisplayTest, so displays
		// pile up on the same device.
		if (device == null) {
			AWTInitializer.initialize();
			device = new Device(200, 200);
		}
		return device;
	}

	/** Configures d as a w x h pixel LCD, adds it to the device and postInitializes it. */
	static <D extends Display> D display(D d, int w, int h, int initialColor) {
		d.setRealWidth(w);
		d.setRealHeight(h);
		d.setInitialColor(initialColor);
		d.setWidth(2 * w);
		d.setHeight(2 * h);
		device().addVisualObject(d);
		d.postInitialize();
		return d;
	}

	static Offscreen open(Display d, int w, int h) {
		int id = d.openOffscreen(w, h);
		// openOffscreen returns an index into the display's associatedOffscreens.
		return d.associatedOffscreens[id];
	}

	static int[] pixels(Image img) {
		int[] p = new int[img.getWidth() * img.getHeight()];
		for (int i = 0; i < p.length; i++) {
			// Row-major: index i is (i % width, i / width).
			p[i] = img.readPixel(i % img.getWidth(), i / img.getWidth());
		}
		return p;
	}

	static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
		// Polls every 5 ms for up to 3 s, then fails the test with the message.
		long end = System.currentTimeMillis() + 3000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	private static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF;

	@Test
	public void pixelDisplayOffscreensDrawReadCopyAndScale() {
		Display d = display(new Display(), 8, 6, 0x000080);
		MutableImage skin = (MutableImage) d.getSkin();
		assertEquals(8, skin.getWidth()); // the LCD's pixels, not the 16 x 12 widget
		assertEquals(6, skin.getHeight());
		assertEquals(0xFF000080, skin.readPixel(7, 5));
		assertEquals(0xFF000080, d.wantedImage.readPixel(7, 5));

		int a = d.openOffscreen(4, 3), b = d.openOffscreen(8, 6);
		assertEquals(a + 1, b);
		Offscreen src = d.associatedOffscreens[a], dst = d.associatedOffscreens[b];
		assertEquals(0xFF000080, src.readPixel(3, 2));
		src.drawPixel(0, 0, RED);
		src.drawLine(1, 0, 3, 0, GREEN);
		src.drawRectangle(0, 1, 3, 1, BLUE);
		src.fillRectangle(1, 2, 2, 1, WHITE);
		// The 4 x 3 source row by row. drawRectangle with width 3 and height 1 outlines columns
		// 0..3 on rows 1..2, while fillRectangle with width 2 and height 1 fills only columns 1..2
		// of row 2.
		int[] expected = { RED, GREEN, GREEN, GREEN, BLUE, BLUE, BLUE, BLUE, BLUE, WHITE, WHITE, BLUE };
		assertArrayEquals(expected, pixels(src.getSkin()));

		// twice the size: each target pixel reads the source pixel at half its coordinates
		src.drawRegularRectangularDeformedImageAlgorithm(dst, 4 << 8, 3 << 8, 0, 0, 7, 5, 128, 128, 8);
		for (int i = 0; i < 48; i++) {
			// The target row i / 8 halved is i / 16, and x halved is i % 8 / 2; so i = 21, which
			// is (5, 2), expects expected[2 + 4], which is BLUE.
			assertEquals(expected[i % 8 / 2 + 4 * (i / 16)], dst.readPixel(i % 8, i / 8));
		}
		src.copyAreaNative(1, 1, 3, 2, dst, 0, 0);
		for (int i = 0; i < 6; i++) {
			// The 3 x 2 area at (1, 1) lands at (0, 0), so target (x, y) holds source (x + 1, y +
			// 1), that is expected[5 + x + 4y].
			assertEquals(expected[5 + i % 3 + 4 * (i / 3)], dst.readPixel(i % 3, i / 3));
		}
		// (3, 0) lies outside the copied area and keeps the scaled pixel, source x 1.
		assertEquals(expected[1], dst.readPixel(3, 0));

		src.setFilter(Offscreen.XOR | Offscreen.INV_RESULT, Offscreen.KEEP_FILTER);
		// getFilter(true) returns the first value passed to setFilter, and getFilter(false) the
		// second.
		assertEquals(Offscreen.XOR | Offscreen.INV_RESULT, src.getFilter(true));
		assertEquals(Offscreen.KEEP_FILTER, src.getFilter(false));
	}

	@Test
	public void displayFormatIsOpaque555AndCopyPixelPassesThroughIt() {
		Display d = display(new Display(), 1, 1, 0);
		// All 32768 15-bit colours come out opaque and convert back exactly.
		for (int c = 0; c < 0x8000; c++) {
			int argb = d.toOffscreenColor(c);
			assertEquals(0xFF000000, argb & 0xFF000000);
			assertEquals(c, d.fromOffscreenColor(argb));
			assertEquals(argb, d.displayColorToMicroUIColor(c));
		}
		assertEquals(0xFF000000, d.toOffscreenColor(0));
		assertEquals(WHITE, d.toOffscreenColor(0x7FFF));
		// Alpha is ignored: red 0xFF keeps 5 bits to 0x7C00, green 0x80 to 0x0200, blue 0x40 to
		// 0x0008.
		assertEquals(0x7C00 | 0x0200 | 0x0008, d.fromOffscreenColor(0x12FF8040));

		Offscreen o = open(d, 2, 1);
		o.drawPixel(0, 0, 0xFF123456);
		o.copyPixelNative(0, 0, o, 1, 0);
		// Each channel keeps its top 5 bits and refills the low 3 with the top 3 of those, e.g.
		// 0x34 becomes 00110 and then 0x31.
		assertEquals(0xFF103152, o.readPixel(1, 0));
	}

	@Test
	public void copyAreaNativeWithinOneOffscreenOverlapsInEveryDirection() {
		Display d = display(new Display(), 1, 1, 0);
		for (int[] shift : new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } }) {
			int dx = shift[0], dy = shift[1];
			Offscreen o = open(d, 5, 5);
			int[] before = new int[25];
			for (int i = 0; i < 25; i++) {
				// i * 1000 + 1 stays below 0x8000 for all 25 pixels and gives each a distinct
				// colour.
				o.drawPixel(i % 5, i / 5, before[i] = d.toOffscreenColor(i * 1000 + 1));
			}
			o.copyAreaNative(1, 1, 3, 3, o, 1 + dx, 1 + dy);
			for (int i = 0; i < 25; i++) {
				int x = i % 5, y = i / 5;
				boolean moved = x >= 1 + dx && x < 4 + dx && y >= 1 + dy && y < 4 + dy;
				// The 3 x 3 block moved by (dx, dy) must hold the source values unsmeared,
				// whatever the direction of overlap; pixels outside it keep their value.
				assertEquals("shift " + dx + "," + dy + " at " + x + "," + y, before[moved ? i - dx - 5 * dy : i],
						o.readPixel(x, y));
			}
		}
	}

	@Test
	public void drawSkinInTransparencePutsTheSourceAreaAtXYBlended() {
		Display d = display(new Display(), 1, 1, 0);
		Offscreen o = open(d, 4, 4);
		for (int i = 0; i < 16; i++) {
			o.drawPixel(i % 4, i / 4, d.toOffscreenColor(i * 2000 + 7));
		}
		// With colour 0 this source pixel is transparent, so its target pixel (5, 1) stays green.
		o.drawPixel(1, 2, 0); // transparent: the target shows through
		MutableImage t = Platform.instance.createMutableImage(8, 8, 0x00FF00, false);
		assertTrue(o.drawSkinInTransparence(t, 5, 1, 1, 2, 2, 2, 0));
		for (int i = 0; i < 64; i++) {
			int x = i % 8, y = i / 8;
			boolean inArea = x >= 5 && x < 7 && y >= 1 && y < 3 && !(x == 5 && y == 1);
			// The 2 x 2 source area from (1, 2) appears at (5, 1), which is why the target (x, y)
			// reads source (x - 4, y + 1).
			assertEquals(x + "," + y, inArea ? o.readPixel(x - 4, y + 1) : GREEN, t.readPixel(x, y));
		}
	}

	@Test
	public void screenSimulatorFindsADisplaysSlotFromItsIdAcrossTableGrowth() {
		Display a = display(new Display(), 1, 1, 0), b = display(new Display(), 1, 1, 0);
		a.setId(70001);
		b.setId(70002);
		int first = b.openOffscreen(1, 1);
		int size = ScreenSimulator.displays.length, id;
		// Opens offscreens on a until an id reaches the old table length, forcing
		// ScreenSimulator.displays to grow, while b's offscreen must still be found by its display
		// id.
		do {
			id = a.openOffscreen(1, 1);
		} while (id < size);
		assertTrue(ScreenSimulator.displays.length > id);
		assertNotNull(a.associatedOffscreens[id]);
		assertEquals(first, ScreenSimulator.getOffscreenId(70002));
		Display c = display(new Display(), 1, 1, 0);
		c.setId(70003);
		assertEquals(c.openOffscreen(1, 1), ScreenSimulator.getOffscreenId(70003));
		try {
			// An id that belongs to no display throws a RuntimeException.
			ScreenSimulator.getOffscreenId(70004);
			fail("an id no display has");
		} catch (RuntimeException expected) {
		}
	}
}
