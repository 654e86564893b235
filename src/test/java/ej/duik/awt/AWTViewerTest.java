/*
 * Tests the AWT front end once AWTInitializer has set up the platform. AWTCanvas paints the device
 * tree with clipping and stacking, and it routes mouse moves to the topmost widget. Viewers
 * receive repaint requests only while their frame is visible. The platform's PNG loading and
 * mutable image drawing must give the asserted pixels. Device trees are built with DeviceTest's at
 * helper and small solid skins, and each canvas is rendered offscreen into a BufferedImage for
 * checking.
 */
package ej.duik.awt;

import static ej.duik.DeviceTest.at;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import ej.duik.Container;
import ej.duik.Device;
import ej.duik.DeviceTest.Rec;
import ej.duik.VisualObject;
import ej.duik.Widget;
import ej.duik.awt.applet.AWTAppletPlatform;
import ej.duik.platform.Image;
import ej.duik.platform.MutableImage;
import ej.duik.platform.Platform;

import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class AWTViewerTest {

	static final int BG = 0x336699, RED = 0xFF0000, BLUE = 0x0000FF;

	/** A viewer that records the repaints it is asked for. */
	static class Viewer extends AbstractAWTDeviceViewer {
		/**
		 * Holds one entry per request: "all", a device rectangle as x,y,w,h, or an object id
		 * followed by its rectangle.
		 */
		final List<String> log = new ArrayList<>();

		Viewer(Device d, Panel frame) { super(d, frame, null); }
		public void repaintAll() { log.add("all"); }
		public void repaint(int x, int y, int w, int h) { log.add(x + "," + y + "," + w + "," + h); }
		public void repaint(VisualObject o, int x, int y, int w, int h) {
			log.add(o.id + ":" + x + "," + y + "," + w + "," + h);
		}
	}

	/**
	 * The skin is a single solid colour, so every pixel the object paints should read as rgb.
	 */
	static <T extends VisualObject> T skinned(T o, int x, int y, int w, int h, int rgb) {
		at(o, x, y, w, h).setSkin(Platform.instance.createMutableImage(2, 2, rgb, false));
		return o;
	}

	/**
	 * Paints into an image the size of the canvas, so any strips past the device are included.
	 */
	static BufferedImage paint(AWTCanvas canvas) {
		BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		canvas.paint(g);
		g.dispose();
		return img;
	}

	static int rgb(BufferedImage img, int x, int y) {
		// Masks off alpha so results compare with plain 24-bit constants.
		return img.getRGB(x, y) & 0xFFFFFF;
	}

	@Before
	public void platform() {
		AWTInitializer.initialize();
	}

	@Test
	public void showsTheDeviceTreeInAFrame() {
		// Still returns true after the call made in @Before.
		assertTrue(AWTInitializer.initialize());
		assertTrue(Platform.instance instanceof AWTAppletPlatform);
		Device d = new Device(60, 40, BG);
		Container c = at(new Container(), 10, 10, 40, 25);
		d.addVisualObject(c);
		c.addVisualObject(skinned(new Widget() {}, 5, 5, 10, 10, RED));
		Panel frame = new Panel();
		new AbstractAWTDeviceViewer(d, frame, null) {};
		// The viewer places its AWTCanvas first in the frame.
		BufferedImage img = paint((AWTCanvas) frame.getComponent(0));
		// The widget sits at 5,5 inside the container at 10,10, so it covers device pixels 15 to
		// 24 on both axes, while 14 and 25 are background.
		assertEquals(RED, rgb(img, 15, 15));
		assertEquals(RED, rgb(img, 24, 24));
		assertEquals(BG, rgb(img, 14, 15));
		assertEquals(BG, rgb(img, 25, 24));
	}

	@Test
	public void childIsClippedToItsParentAndStripsPastTheDeviceGetItsBackground() {
		Device d = new Device(40, 30, BG);
		Container c = at(new Container(), 10, 10, 10, 10);
		d.addVisualObject(c);
		c.addVisualObject(skinned(new Widget() {}, 5, 5, 20, 20, RED));
		AWTCanvas canvas = new AWTCanvas(d);
		canvas.setSize(60, 50);
		BufferedImage img = paint(canvas);
		// The container ends at 19, so the 20-wide widget starting at 15 is cut there. The 60 by
		// 50 canvas exceeds the 40 by 30 device, and the extra strips show BG.
		assertEquals(RED, rgb(img, 19, 19));
		assertEquals(BG, rgb(img, 20, 19));
		assertEquals(BG, rgb(img, 19, 20));
		assertEquals(BG, rgb(img, 50, 10));
		assertEquals(BG, rgb(img, 10, 40));
		assertEquals(BG, rgb(img, 59, 49));
	}

	@Test
	public void lastAddedOfTwoOverlappingWidgetsIsPaintedOnTopAndGetsTheMouse() {
		List<String> log = new ArrayList<>();
		Device d = new Device(60, 60, BG);
		d.addVisualObject(skinned(new Rec("a", log), 10, 10, 20, 20, RED));
		d.addVisualObject(skinned(new Rec("b", log), 20, 20, 20, 20, BLUE));
		AWTCanvas canvas = new AWTCanvas(d);
		assertEquals(BLUE, rgb(paint(canvas), 25, 25));
		// The point (25, 25) lies inside both a (10 to 29) and b (20 to 39); only b, the one added
		// last, is told.
		canvas.mouseMoved(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, 0, 25, 25, 0, false));
		assertEquals(asList("b:entered", "b:moved"), log);
	}

	@Test
	public void platformRepaintsOnlyThroughVisibleViewers() {
		Device d = new Device(60, 60);
		Container c = at(new Container(), 10, 10, 40, 40);
		d.addVisualObject(c);
		Widget w = at(new Widget() {}, 5, 5, 8, 6);
		w.setId(7);
		c.addVisualObject(w);
		Panel hidden = new Panel();
		hidden.setVisible(false);
		Viewer shown = new Viewer(d, new Panel()), off = new Viewer(d, hidden);
		// The widget is at 5,5 in the container at 10,10, which gives the device rectangle
		// 15,15,8,6 from repaint(). The true form arrives with id 7 and a rectangle relative to
		// the widget.
		w.repaint();
		w.repaint(true);
		// The viewer on the hidden panel records none of the three requests.
		Platform.instance.repaint(d);
		assertEquals(asList("15,15,8,6", "7:0,0,8,6", "all"), shown.log);
		assertEquals(Collections.emptyList(), off.log);
	}

	@Test
	public void pngLoadsAndBacksTheDeviceWhileANonImageStreamFails() throws IOException {
		BufferedImage png = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 12; i++)
			png.setRGB(i % 4, i / 4, RED);
		png.setRGB(3, 2, BLUE);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(png, "png", bytes);
		Image img = Platform.instance.loadImmutableImage(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(4, img.getWidth());
		assertEquals(3, img.getHeight());

		// The device is 10 by 8 over a 4 by 3 image, so pixels past the image, such as (4, 2) and
		// (3, 3), read as BG.
		Image skin = new Device(img, 10, 8, BG).getDefaultContainer().getSkin();
		assertEquals(RED, skin.readPixel(0, 0) & 0xFFFFFF);
		assertEquals(BLUE, skin.readPixel(3, 2) & 0xFFFFFF);
		assertEquals(BG, skin.readPixel(4, 2) & 0xFFFFFF);
		assertEquals(BG, skin.readPixel(3, 3) & 0xFFFFFF);
		try {
			// Bytes that no image reader can decode must throw IOException.
			Platform.instance.loadImmutableImage(new ByteArrayInputStream("not an image".getBytes()));
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void mutableImageDrawingOperations() {
		MutableImage m = Platform.instance.createMutableImage(8, 8, 0xFFFFFF, false);
		m.fillRectangle(0, 0, 2, 2, RED);
		// Copies the red 2 by 2 corner to 4,4, covering columns and rows 4 and 5, so (5, 5) is red
		// and (6, 6) stays white.
		m.copyArea(0, 0, 2, 2, 4, 4);
		m.drawLine(0, 7, 7, 7, BLUE);
		m.drawPixel(7, 0, 0xFF00FF00);
		MutableImage s = Platform.instance.createMutableImage(4, 4, 0xFFFFFF, false);
		s.drawPixel(3, 2, BLUE);
		// Copies the single blue pixel of s at (3, 2) onto m at (1, 6).
		m.drawImage(s, 1, 6, 1, 1, 3, 2);
		int[] px = new int[64];
		m.getPixels(px);
		assertEquals(0xFFFF0000, px[8 + 1]);
		assertEquals(0xFFFFFFFF, px[8 + 2]);
		assertEquals(0xFFFF0000, px[5 * 8 + 5]);
		assertEquals(0xFFFFFFFF, px[6 * 8 + 6]);
		assertEquals(0xFF0000FF, px[7 * 8 + 3]);
		assertEquals(0xFF00FF00, px[7]);
		assertEquals(0xFF0000FF, px[6 * 8 + 1]);

		MutableImage a = Platform.instance.createMutableImage(4, 4, 0xFFFFFF, true);
		a.fillRectangle(0, 0, 1, 1, 0x80FF0000);
		a.fillTransparentRectangle(1, 0, 1, 1, 0x80000000);
		assertEquals(0x80FF0000, a.readPixel(0, 0));
		// Half-transparent black over white leaves about 0x7F per channel, within a tolerance of
		// 1, at full alpha.
		assertEquals(0x7F, a.readPixel(1, 0) & 0xFF, 1);
		assertEquals(0xFF, a.readPixel(1, 0) >>> 24);
		assertEquals(0, a.getTransparentImage((short) 255).readPixel(2, 2) >>> 24);
		m.drawTransparentImage(a, 256, 0, 0, 2, 1, 5, 1);
		// With 256 passed, the half-transparent red at source (0, 0) lands on (5, 1) as opaque
		// red.
		assertEquals(0xFFFF0000, m.readPixel(5, 1));
	}
}
