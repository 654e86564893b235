package ej.duik.awt;

import java.util.HashSet;
import java.util.Set;

/**
 * Works out which strips of a w x h area lie outside a width x height region placed at the origin.
 */
public class BackgroundCalculator {

	private final int width;
	private final int height;

	public BackgroundCalculator(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public Set getSurroundingRectanglesWithin(int w, int h) {
		Set rectangles = new HashSet();

		// Checks if the given width is greater than this image width, if it is then the background on the right is
		// added.
		if (w > this.width) {
			// The right strip spans the full height h, so it overlaps the bottom strip at the corner
			// when both exist.
			rectangles.add(new Rectangle(this.width, 0, (w - this.width), h));
		}

		// Checks if the given height is greater than the image height, if it is then the background below is added
		// (full width).
		if (h > this.height) {
			rectangles.add(new Rectangle(0, this.height, w, (h - this.height)));
		}

		// Empty when w <= width and h <= height; callers then skip the background fill.
		return rectangles;
	}
}
