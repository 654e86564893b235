package ej.duik;

import ej.duik.platform.MutableImage;

/**
 * A <code>ResidualDisplayThread</code> simulates the residual effect of an LCD
 * screen. This thread runs until {@link #stopDisplay()} is called.
 */
public class ResidualDisplayThread extends Thread {

	private Display display;
	/**
	 * volatile so that a stop requested from another thread is seen by the loop.
	 */
	private volatile boolean running = true;

	public ResidualDisplayThread(Display display) {
		this.display = display;
	}

	/**
	 * Stops the current thread.
	 */
	public void stopDisplay() {
		this.running = false;
		// Wakes the thread if it waits or sleeps, so that it sees running and ends.
		interrupt();
	}

	@Override
	public void run() {
		// used for optimization.
		Display display = this.display;
		int displayWidth = display.getRealWidth();
		int displayHeight = display.getRealHeight();
		MutableImage skin = (MutableImage) display.skin;
		MutableImage arrayImage = display.wantedImage;
		// Starting true makes the first pass sleep and fade instead of waiting for a notification.
		boolean optimizationDone = true;
		final byte factor = display.residualFactor;

		while (running) {
			// wait for a notification when nothing changed, else keep fading
			if (optimizationDone == false) {
				synchronized (this) {
					try {
						// A notify, or stopDisplay's interrupt, ends the wait.
						this.wait();
					} catch (InterruptedException e) {
					}
					optimizationDone = true;
				}
			} else {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				optimizationDone = false;
			}

			int y = displayHeight;
			while (--y >= 0) {
				int x = displayWidth;
				while (--x >= 0) {
					int rgbOpti = arrayImage.readPixel(x, y);
					int rgb = skin.readPixel(x, y);
					if (rgbOpti != rgb) {
						optimizationDone = true;

						int r = ((rgbOpti >> 16) & 0xFF);
						int g = ((rgbOpti >> 8) & 0xFF);
						int b = (rgbOpti & 0xFF);
						int rp = ((rgb >> 16) & 0xFF);
						int gp = ((rgb >> 8) & 0xFF);
						int bp = (rgb & 0xFF);

						r = computeResidual(r, rp, factor);
						g = computeResidual(g, gp, factor);
						b = computeResidual(b, bp, factor);
						// Each channel moves by at most the factor per pass; with factor 16, a
						// channel going from 255 to 0 takes 16 passes, about 320 ms.
						skin.drawPixel(x, y, (r << 16) + (g << 8) + b);
					}
				}
			}

			// repaint the whole display.
			display.repaint();
		}
	}

	/**
	 * Computes the simulation of the LCD residual
	 *
	 * @param val
	 *            the wanted component value
	 * @param valToRecompute
	 *            the current component value
	 * @param scale
	 *            the maximum change per step
	 * @return the current value moved towards the wanted one
	 */
	private int computeResidual(int val, int valToRecompute, int scale) {
		if (valToRecompute - val > 0) {
			// The value never goes past the wanted value, so it stops exactly on it.
			return Math.max(valToRecompute - scale, val);
		}
		if (valToRecompute - val < 0) {
			return Math.min(valToRecompute + scale, val);
		}
		return valToRecompute;
	}

}
