/*
 * Tests Device as the root of a widget tree: finding widgets by class and id, removing them,
 * adding from several threads, running class initializers named with addInit, and sending AWT
 * mouse and key events down to widgets. Rec appends "name:event" to the test's shared log, so each
 * test asserts the exact order in which widgets and the device's own listeners were called. Events
 * enter through AWTCanvas, or through the key listener that AbstractAWTDeviceViewer installs, or
 * through Device itself. The mouse tests show that a widget covers x to x + width - 1, that
 * coordinates add up through containers, and that the last added widget under the pointer wins.
 */
package ej.duik;

import static java.awt.event.MouseEvent.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import ej.duik.awt.AWTCanvas;
import ej.duik.awt.AWTInitializer;
import ej.duik.awt.AbstractAWTDeviceViewer;

import java.awt.Panel;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DeviceTest {

	/** A widget that logs the mouse and key events it gets; also used as the device's listener. */
	public static class Rec extends Widget implements KeyboardListener {
		final String n;
		final List<String> log;

		public Rec(String n, List<String> log) { this.n = n; this.log = log; }
		public void mouseEntered(Mouse m) { log.add(n + ":entered"); }
		public void mouseExited(Mouse m) { log.add(n + ":exited"); }
		public void mouseMoved(Mouse m) { log.add(n + ":moved"); }
		public void mouseDragged(Mouse m) { log.add(n + ":dragged"); }
		public void mousePressed(Mouse m, int b) { log.add(n + ":pressed" + b); }
		public void mouseReleased(Mouse m, int b) { log.add(n + ":released" + b); }
		public void mouseClicked(Mouse m, int b) { log.add(n + ":clicked" + b); }
		public void mouseWheelMoved(Mouse m, int r, int t) { log.add(n + ":wheel" + r + "," + t); }
		public void keyPressed(int c, int l, int m) { log.add(n + ":kp" + c + "," + l + "," + m); }
		public void keyReleased(int c, int l, int m) { log.add(n + ":kr" + c + "," + l + "," + m); }
		public void dispose() { log.add(n + ":dispose"); }
	}

	/**
	 * The static block runs only when the JVM initializes Init, so initRan records whether
	 * initializeClasses caused that.
	 */
	public static class Init {
		static { initRan = true; }
	}

	/**
	 * Static, so it stays true for the rest of the JVM once Init has been initialized.
	 */
	static boolean initRan;
	final List<String> log = new ArrayList<>();
	AWTCanvas canvas;

	public static <T extends VisualObject> T at(T o, int x, int y, int w, int h) {
		o.setX(x);
		o.setY(y);
		o.setWidth(w);
		o.setHeight(h);
		return o;
	}

	Rec rec(String n, int x, int y, int w, int h) {
		return at(new Rec(n, log), x, y, w, h);
	}

	MouseEvent ev(int id, int x, int y, int button) {
		// A single-click event with no modifiers and no popup trigger.
		return new MouseEvent(canvas, id, 0, 0, x, y, 1, false, button);
	}

	void move(int x, int y) {
		canvas.mouseMoved(ev(MOUSE_MOVED, x, y, 0));
	}

	@Before
	public void platform() {
		AWTInitializer.initialize();
	}

	@Test
	public void buildFrontPanel() {
		Device d = new Device(100, 80, 0x336699);
		d.addVisualObject(rec("a", 10, 10, 20, 20));
		Container c = at(new Container(), 40, 40, 50, 30);
		d.addVisualObject(c);
		Rec b = rec("b", 5, 5, 10, 10), x = rec("x", 20, 5, 10, 10);
		b.setId(2);
		c.addVisualObject(b);
		c.addVisualObject(x);
		assertSame(b, d.getVisualObject(Rec.class, 2));
		// Lookup matches class as well as id: b has id 2 but is not a Container.
		assertNull(d.getVisualObject(Container.class, 2));
		// The search descends into containers, finding a, b and x.
		assertEquals(3, d.getVisualObjects(Rec.class).length);
		assertArrayEquals(new VisualObject[] { c }, d.getVisualObjects(Container.class));

		c.removeVisualObject(x);
		assertArrayEquals(new VisualObject[] { b }, c.getVisualObjects());
		canvas = new AWTCanvas(d);
		// (62, 47) is where x was, at c's offset 40 plus x's 20 and 5, so after its removal
		// nothing logs. (46, 46) falls in b at 45..54, which gives b's first two entries.
		move(62, 47);
		move(46, 46);
		d.dispose();
		assertEquals(asList("b:entered", "b:moved"), log.subList(0, 2));
		// dispose also reaches widgets nested in containers.
		assertTrue(log.containsAll(asList("a:dispose", "b:dispose")));
	}

	@Test
	public void threadsAddingToContainersLoseNoChild() throws InterruptedException {
		Device d = new Device(100, 80);
		Container[] c = { new Container(), new Container() };
		d.addVisualObject(c[0]);
		d.addVisualObject(c[1]);
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			// Two threads per container add 1000 children each, giving 2000 per container and 4000
			// Rec in all.
			Container to = c[t % 2];
			(threads[t] = new Thread(() -> {
				for (int i = 0; i < 1000; i++)
					to.addVisualObject(new Rec("x", log));
			})).start();
		}
		for (Thread t : threads)
			t.join();
		assertEquals(2000, c[0].getVisualObjects().length);
		assertEquals(2000, c[1].getVisualObjects().length);
		assertEquals(4000, d.getVisualObjects(Rec.class).length);
	}

	@Test
	public void addInitRunsStaticInitializersAndRefusesUnknownNames() throws Exception {
		Device d = new Device(1, 1);
		// addInit only records the name; the class is initialized by initializeClasses, which
		// throws ClassNotFoundException for a name it cannot load.
		d.addInit("ej.duik.DeviceTest$Init");
		assertFalse(initRan);
		d.initializeClasses();
		assertTrue(initRan);
		d.addInit("ej.duik.NoSuchClass");
		try {
			d.initializeClasses();
			fail();
		} catch (ClassNotFoundException expected) {
		}
	}

	@Test
	public void mouseEventsReachTheWidgetUnderItThenTheDevice() {
		Device d = new Device(100, 80);
		// The device's mouse listener gets each event after the widget under the pointer, except
		// enter and exit, which only the widget sees.
		d.setMouseListener(new Rec("dev", log));
		d.addVisualObject(rec("w", 10, 10, 20, 20));
		canvas = new AWTCanvas(d);
		move(20, 20);
		canvas.mousePressed(ev(MOUSE_PRESSED, 20, 20, 1));
		canvas.mouseDragged(ev(MOUSE_DRAGGED, 22, 22, 1));
		canvas.mouseReleased(ev(MOUSE_RELEASED, 22, 22, 1));
		canvas.mouseClicked(ev(MOUSE_CLICKED, 22, 22, 1));
		// The wheel event is logged as -2,1 by both the widget and the device.
		canvas.mouseWheelMoved(new MouseWheelEvent(canvas, MOUSE_WHEEL, 0, 0, 22, 22, 0, false,
				MouseWheelEvent.WHEEL_BLOCK_SCROLL, 1, -2));
		move(50, 50);
		assertEquals(asList("w:entered", "w:moved", "dev:moved", "w:pressed1", "dev:pressed1", "w:dragged",
				"dev:dragged", "w:released1", "dev:released1", "w:clicked1", "dev:clicked1", "w:wheel-2,1",
				"dev:wheel-2,1", "w:exited", "dev:moved"), log);
	}

	@Test
	public void widgetTakesItsFirstColumnAndRowButNothingPastItsLast() {
		Device d = new Device(100, 80);
		d.addVisualObject(rec("w", 10, 10, 5, 5));
		canvas = new AWTCanvas(d);
		// The widget covers 10..14, so x 15 exits it, and moving back re-enters with a fresh
		// entered event before moved.
		move(10, 10);
		move(14, 14);
		move(15, 14);
		move(14, 14);
		move(14, 15);
		assertEquals(asList("w:entered", "w:moved", "w:moved", "w:exited", "w:entered", "w:moved", "w:exited"), log);
	}

	@Test
	public void widgetInANestedContainerAtAnOffsetKeepsTheMouseWhileUnderIt() {
		Device d = new Device(100, 80);
		Container c = at(new Container(), 20, 20, 50, 50);
		d.addVisualObject(c);
		c.addVisualObject(rec("w", 5, 5, 10, 10));
		canvas = new AWTCanvas(d);
		// w sits at 20 + 5 = 25 through 34 in device coordinates, so x 35 leaves it.
		move(25, 25);
		move(30, 30);
		move(34, 34);
		move(35, 30);
		assertEquals(asList("w:entered", "w:moved", "w:moved", "w:moved", "w:exited"), log);
	}

	/** A container that listens to the mouse, logging where it comes and goes. */
	class ListeningContainer extends Container implements MouseListener {
		public void mouseEntered(Mouse m) { log.add("c:entered"); }
		public void mouseExited(Mouse m) { log.add("c:exited"); }
		public void mouseMoved(Mouse m) { log.add("c:moved"); }
		public void mouseDragged(Mouse m) {}
		public void mousePressed(Mouse m, int b) {}
		public void mouseReleased(Mouse m, int b) {}
		public void mouseClicked(Mouse m, int b) {}
		public void mouseWheelMoved(Mouse m, int r, int t) {}
	}

	@Test
	public void innermostLastAddedListenerGetsTheMouseWhicheverWayThePointerCame() {
		Device d = new Device(200, 100);
		d.addVisualObject(rec("b", 100, 10, 40, 40));
		d.addVisualObject(rec("c", 120, 30, 40, 40));
		canvas = new AWTCanvas(d);
		// b covers 100..139 by 10..49 and c covers 120..159 by 30..69, so (125, 35) is in both,
		// and the later-added c takes the pointer and the press.
		move(105, 15);
		move(125, 35);
		canvas.mousePressed(ev(MOUSE_PRESSED, 125, 35, 1));
		assertEquals(asList("b:entered", "b:moved", "b:exited", "c:entered", "c:moved", "c:pressed1"), log);

		log.clear();
		d = new Device(100, 80);
		Container c = at(new ListeningContainer(), 10, 10, 60, 60);
		d.addVisualObject(c);
		c.addVisualObject(rec("w", 20, 20, 10, 10));
		canvas = new AWTCanvas(d);
		// Inside the listening container but outside w, the container gets the pointer; on
		// entering w the container is exited first.
		move(15, 15);
		move(35, 35);
		assertEquals(asList("c:entered", "c:moved", "c:exited", "w:entered", "w:moved"), log);
	}

	@Test
	public void pressedButtonsAreReleasedBeforeTheWidgetIsLeft() {
		Device d = new Device(100, 80);
		d.addVisualObject(rec("w", 10, 10, 20, 20));
		canvas = new AWTCanvas(d);
		move(15, 15);
		canvas.mousePressed(ev(MOUSE_PRESSED, 15, 15, 1));
		canvas.mousePressed(ev(MOUSE_PRESSED, 15, 15, 3));
		canvas.mouseExited(ev(MOUSE_EXITED, -1, 15, 0));
		// Entered, moved and the two presses come first; the releases of buttons 1 and 3 may come
		// in either order, then exited.
		assertEquals(7, log.size());
		assertEquals(new HashSet<>(asList("w:released1", "w:released3")), new HashSet<>(log.subList(4, 6)));
		assertEquals("w:exited", log.get(6));
	}

	@Test
	public void keysReachTheDeviceListenerThenEveryKeyboardListenerWidget() {
		Device d = new Device(100, 80);
		d.setKeyboardListener(new Rec("dev", log));
		d.addVisualObject(rec("a", 0, 0, 5, 5));
		Container c = at(new Container(), 20, 20, 50, 50);
		d.addVisualObject(c);
		c.addVisualObject(rec("b", 0, 0, 5, 5));
		Panel frame = new Panel();
		// The abstract viewer is subclassed anonymously, and it adds a component to frame whose
		// first key listener receives the AWT key events.
		new AbstractAWTDeviceViewer(d, frame, null) {};
		KeyListener keys = frame.getComponent(0).getKeyListeners()[0];
		int shift = KeyEvent.SHIFT_DOWN_MASK, standard = KeyEvent.KEY_LOCATION_STANDARD;
		char none = KeyEvent.CHAR_UNDEFINED;
		keys.keyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, shift, KeyEvent.VK_F1, none, standard));
		keys.keyReleased(new KeyEvent(frame, KeyEvent.KEY_RELEASED, 0, shift, KeyEvent.VK_F1, none, standard));
		// 112 is VK_F1, 1 is the standard location and 64 is SHIFT_DOWN_MASK. The device's
		// listener is called first, then the widgets in the order they were added, including b
		// inside the container.
		assertEquals(asList("dev:kp112,1,64", "a:kp112,1,64", "b:kp112,1,64", "dev:kr112,1,64", "a:kr112,1,64",
				"b:kr112,1,64"), log);
	}

	@Test
	public void keyboardListenerAddedAfterTheFirstKeyGetsTheNext() {
		Device d = new Device(100, 80);
		d.addVisualObject(rec("a", 0, 0, 5, 5));
		// Keys are sent to Device directly; b, added between press and release, gets only the
		// release.
		d.keyPressed(65, 1, 0);
		d.addVisualObject(rec("b", 0, 0, 5, 5));
		d.keyReleased(65, 1, 0);
		assertEquals(asList("a:kp65,1,0", "a:kr65,1,0", "b:kr65,1,0"), log);
	}

	@Test
	public void loggingAndOutput() {
		Logger logger = new Logger() {
			public void log(String m, Exception e) { log.add(m + ":" + e.getMessage()); }
			public void log(String m) { log.add(m); }
		};
		// With no logger set, messages are dropped; it is set back to null at the end so later
		// tests start the same way.
		SystemLogger.setLogger(null);
		SystemLogger.log("lost");
		SystemLogger.setLogger(logger);
		SystemLogger.log("info");
		SystemLogger.log("caught", new Exception("boom"));
		SystemLogger.setLogger(null);
		assertEquals(asList("info", "caught:boom"), log);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DUIK.setOut(out);
		DUIK.out.print("text");
		DUIK.out.flush();
		// DUIK.out is set back to System.out so the redirect does not outlast this test.
		DUIK.out = System.out;
		assertEquals("text", out.toString());

		RuntimeException e = new IllegalStateException();
		try {
			// The default unhandled-event handler rethrows the very exception it gets.
			UnhandledEventHandlerManager.handler.handle(e);
			fail();
		} catch (IllegalStateException thrown) {
			assertSame(e, thrown);
		}
	}
}
