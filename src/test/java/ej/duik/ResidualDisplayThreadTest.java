/*
 * Starts a ResidualDisplayThread on a 3 by 1 display whose repaint snapshots the skin. It checks
 * that each pass moves every colour channel toward the wanted image by at most the residual
 * factor. It also checks that the thread then waits without repainting, resumes on notify, and
 * ends on stopDisplay, even when stopped before it has run.
 */
package ej.duik;

import static org.junit.Assert.*;

import ej.duik.platform.MutableImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;

public class ResidualDisplayThreadTest {
	@Test
	public void afterglowFadesByAtMostTheFactorConvergesWaitsAndStops() throws Exception {
		List<int[]> passes = new CopyOnWriteArrayList<>();
		Display d = DisplayTest.display(new Display() {
			@Override
			public void repaint() { // the thread repaints after every pass
				passes.add(DisplayTest.pixels(skin));
			}
		}, 3, 1, 0);
		d.setResidualFactor((byte) 16);
		MutableImage skin = (MutableImage) d.getSkin(), wanted = d.wantedImage;
		skin.drawPixel(2, 0, 0xFFFFFF);
		int[] goal = { 0xFFFF8040, 0xFF102030, 0xFF0000FF };
		for (int x = 0; x < 3; x++) {
			wanted.drawPixel(x, 0, goal[x]);
		}
		// Drops the snapshots taken by setup repaints, so that only the thread's own passes are
		// counted.
		passes.clear();
		ResidualDisplayThread t = new ResidualDisplayThread(d);
		t.start();
		DisplayTest.waitFor("a wait once matched", () -> t.getState() == Thread.State.WAITING);
		int[] now = { 0xFF000000, 0xFF000000, 0xFFFFFFFF };
		for (int[] pass : passes) {
			for (int x = 0; x < 3; x++) {
				for (int shift = 0; shift < 24; shift += 8) {
					int c = now[x] >> shift & 0xFF, g = goal[x] >> shift & 0xFF;
					// With factor 16, the low channel of pixel 0 goes 0, 16, 32, 48, 64 and then
					// stays at its goal of 0x40.
					assertEquals("pass " + passes.indexOf(pass), c + Integer.signum(g - c) * Math.min(16, Math.abs(g - c)),
							pass[x] >> shift & 0xFF);
				}
			}
			now = pass;
		}
		assertArrayEquals(goal, now);
		assertEquals(17, passes.size()); // 0 to 255 in 16s, then a pass that finds nothing to change
		Thread.sleep(60);
		assertEquals(17, passes.size());

		wanted.drawPixel(1, 0, 0);
		// notify needs the thread's monitor; without it the call throws
		// IllegalMonitorStateException.
		synchronized (t) {
			t.notify();
		}
		DisplayTest.waitFor("the new wanted colour, then a wait",
				() -> skin.readPixel(1, 0) == 0xFF000000 && t.getState() == Thread.State.WAITING);
		t.stopDisplay();
		t.join(2000);
		assertFalse(t.isAlive());

		ResidualDisplayThread early = new ResidualDisplayThread(d); // stopped before it runs
		early.start();
		early.stopDisplay();
		early.join(2000);
		assertFalse(early.isAlive());
	}
}
