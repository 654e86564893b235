package ej.duik;

import ej.duik.platform.MutableImage;
import ej.duik.platform.Platform;

/**
 * An <code>Offscreen</code> is an offscreen image attached to a
 * <code>Display</code>.
 */
public class Offscreen extends VisualObject {

	// Values to describe how the image must be combined with
	// another image.
	/**
	 * A filter that describes that the resulting color from the combination of
	 * two colors is the first color combination operand.
	 */
	public static final int RESET_FILTER = 0x00;
	/**
	 * A filter that describes that the resulting color from the combination of
	 * two colors is the sum of the two color combination operand.
	 */
	public static final int PLUS = 0x01;
	/**
	 * A filter that describes that the resulting color from the combination of
	 * two colors is the difference of the two color combination operand.
	 */
	public static final int MINUS = 0x02;
	/**
	 * A filter that describes that the resulting color from the combination of
	 * two colors is the or boolean result of the two color combination operand.
	 */
	public static final int OR = 0x03;
	/**
	 * A filter that describes that the resulting color from the combination of
	 * two colors is the and boolean result of the two color combination operand.
	 */
	public static final int AND = 0x04;
	/**
	 * A filter that describes that the resulting color from the combination of
	 * two colors is the xor boolean result of the two color combination
	 * operand.
	 */
	public static final int XOR = 0x05;
	/**
	 * A filter that describes that the color of the first image must be
	 * inverted, the second image remaining unchanged.
	 */
	public static final int INV_COLOR = 0x10;
	/**
	 * A filter that describes that the resulting color from the combination of
	 * two colors must be inverted.
	 */
	public static final int INV_RESULT = 0x20;
	/**
	 * A filter that describes that the target image remains unchanged.
	 */
	public static final int KEEP_FILTER = -1;

	// mask values.
	public static final int OPERATOR_MASK = 0x0F;

	/**
	 * The inversion bits sit above the operator nibble, so a filter such as XOR | INV_RESULT keeps
	 * both parts apart; masking with OPERATOR_MASK gives 0x05 and with INV_MASK gives 0x20.
	 */
	public static final int INV_MASK = 0x30;

	// the device behind.
	Display display;

	/**
	 * Both filters start at 0, which is RESET_FILTER, until setFilter is called.
	 */
	private int falseFilter;
	private int trueFilter;

	/**
	 * Constructs an <code>Offscreen</code> by initializing its bounds.
	 *
	 * @param display
	 *            the associated <code>Display</code>
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public Offscreen(Display display, int width, int height) {
		// The skin is created before the fields are set, so display must be non-null here or
		// construction fails before any state is stored.
		MutableImage skin = Platform.instance.createMutableImage(width, height, display.initialColor, true);

		x = 0;
		y = 0;
		this.width = width;
		this.height = height;
		this.display = display;

		// setSkin also sets currentSkin, so both point at the same mutable image after
		// construction.
		setSkin(skin);
	}

	public Display getParentDisplay() {
		return display;
	}

	/**
	 * Draws a pixel on this image.
	 *
	 * @param i
	 *            the i coordinate
	 * @param j
	 *            the j coordinate
	 * @param rgb15
	 *            the color
	 */
	public void drawPixel(int i, int j, int rgb15) {
		((MutableImage) skin).drawPixel(i, j, rgb15);
	}

	/**
	 * Returns the pixel color to the coordinate (i,j).
	 *
	 * @param i
	 *            the i coordinate
	 * @param j
	 *            the j coordinate
	 * @return the color
	 */
	public int readPixel(int i, int j) {
		return ((MutableImage) skin).readPixel(i, j);
	}

	/**
	 * Draws a line on this image.
	 *
	 * @param i1
	 *            the i coordinate of the first point
	 * @param j1
	 *            the j coordinate of the first point
	 * @param i2
	 *            the i coordinate of the last point
	 * @param j2
	 *            the j coordinate of the last point
	 * @param rgb15
	 *            the color
	 */
	public void drawLine(int i1, int j1, int i2, int j2, int rgb15) {
		((MutableImage) skin).drawLine(i1, j1, i2, j2, rgb15);
	}

	/**
	 * Draws a rectangle on this image.
	 *
	 * @param x
	 *            the x top left coordinate
	 * @param y
	 *            the y top left coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param rgb15
	 *            the color
	 */
	public void drawRectangle(int x, int y, int width, int height, int rgb15) {
		((MutableImage) skin).drawRectangle(x, y, width, height, rgb15);
	}

	/**
	 * Fills a rectangle on this image.
	 *
	 * @param x
	 *            the top left x coordinate
	 * @param y
	 *            the top left y coordinate
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param rgb15
	 *            the color
	 */
	public void fillRectangle(int x, int y, int width, int height, int rgb15) {
		((MutableImage) skin).fillRectangle(x, y, width, height, rgb15);
	}

	/**
	 * Constructs an empty <code>Offscreen</code> attached to a display.
	 *
	 * @param display
	 *            the attached display
	 */
	public Offscreen(Display display) {
		// This constructor leaves the bounds at zero and the skin null; the drawing methods cast
		// skin and so cannot be used until a skin is set.
		this.display = display;
	}

	/**
	 * The algorithm that gives the rectangular continuous deformed image effect.
	 *
	 * @param ctx
	 *            the target context
	 * @param centerX
	 *            the original rectangle center X
	 * @param centerY
	 *            the original rectangle center Y
	 * @param startX
	 *            the first target X coordinate
	 * @param startY
	 *            the first target Y coordinate
	 * @param endX
	 *            the last target X coordinate
	 * @param endY
	 *            the last target Y coordinate
	 * @param stepX
	 *            the mapping step for the X axis
	 * @param stepY
	 *            the mapping step for the Y axis
	 * @param factor
	 *            the fixed-point shift applied to the source coordinates
	 */
	public void drawRegularRectangularDeformedImageAlgorithm(Offscreen ctx, int centerX, int centerY, int startX,
			int startY, int endX, int endY, int stepX, int stepY, int factor) {
		// The source position starts at the center and moves back by one step before each pixel,
		// so the first pixel drawn at (endX, endY) reads from (centerX - stepX) >> factor. With
		// stepX 512 and factor 8, each target column moves the source by 2 pixels.
		int j = centerY;
		int y = endY + 1;
		// Both loops run from the end coordinate down to the start coordinate inclusive.
		while (--y >= startY) {
			j -= stepY;
			int i = centerX;
			int x = endX + 1;
			while (--x >= startX) {
				i -= stepX;
				copyPixelNative(i >> factor, j >> factor, ctx, x, y);
			}
		}
	}

	/**
	 * Improves the copy of an area in this image to another one. The source can
	 * be the same image. In that case, simple diagonals cases are processed.
	 *
	 * @param xa
	 *            the source i beginning
	 * @param ya
	 *            the source j beginning
	 * @param wa
	 *            the source width
	 * @param ha
	 *            the source height
	 * @param target
	 *            the target context
	 * @param xb
	 *            the target i beginning
	 * @param yb
	 *            the target j beginning
	 */
	public void copyAreaNative(int xa, int ya, int wa, int ha, Offscreen target, int xb, int yb) {
		// When source and target are the same image, the copy order decides whether a pixel is
		// read before it is overwritten. Copying goes away from the destination: forwards when the
		// source lies at or after it, backwards otherwise, so overlapping areas are copied intact.
		if (this == target) {
			boolean iSup = xa >= xb;
			boolean jSup = ya >= yb;
			if (jSup) {
				int y = -1;
				while (++y < ha) {
					if (iSup) {
						int x = -1;
						while (++x < wa) {
							copyPixelNative(xa + x, ya + y, target, xb + x, yb + y);
						}
					} else {
						int x = wa;
						while (--x >= 0) {
							copyPixelNative(xa + x, ya + y, target, xb + x, yb + y);
						}
					}
				}
			} else {
				int y = ha;
				while (--y >= 0) {
					if (iSup) {
						int x = -1;
						while (++x < wa) {
							copyPixelNative(xa + x, ya + y, target, xb + x, yb + y);
						}
					} else {
						int x = wa;
						while (--x >= 0) {
							copyPixelNative(xa + x, ya + y, target, xb + x, yb + y);
						}
					}

				}
			}
		} else {
			// With distinct images no overlap is possible, so any order works.
			int y = ha;
			while (--y >= 0) {
				int x = wa;
				while (--x >= 0) {
					copyPixelNative(xa + x, ya + y, target, xb + x, yb + y);
				}
			}
		}
	}

	/**
	 * Copy pixel, managing the offscreen or generating color conversion.
	 *
	 * @param i1
	 *            the source i coordinate
	 * @param j1
	 *            the source j coordinate
	 * @param target
	 *            the target context
	 * @param i2
	 *            the target i coordinate
	 * @param j2
	 *            the target j coordinate
	 */
	public void copyPixelNative(int i1, int j1, Offscreen target, int i2, int j2) {
		// The color makes a round trip through the display format, so the target receives the
		// color as the display would show it.
		int color = readPixel(i1, j1);
		int rgb5r5g5bForDisplay = display.fromOffscreenColor(color);
		target.drawPixel(i2, j2, display.toOffscreenColor(rgb5r5g5bForDisplay));
	}

	@Override
	public void dispose() {
		super.dispose();
		// The field is cleared before the device is disposed, so disposing this offscreen again
		// does not dispose the device a second time.
		Device device = this.device;
		this.device = null;
		if (device != null) {
			device.dispose();
		}
	}

	/**
	 * Draw this image at the coordinates <code>(x,y)</code> in a given
	 * <code>MutableImage</code>.
	 *
	 * @param target
	 *            the <code>MutableImage</code> target
	 * @param x
	 *            the x top-left coordinate of this image
	 * @param y
	 *            the y top-left coordinate of this image
	 * @param x_src
	 *            the source offscreen image x top-left coordinate of the part
	 *            to be copied
	 * @param y_src
	 *            the source offscreen image y top-left coordinate of the part
	 *            to be copied
	 * @param width
	 *            the width of the part to be copied
	 * @param height
	 *            the height of the part to be copied
	 * @param transform
	 *            the transformation of the image
	 * @return true if the skin can be painted in transparency or false
	 *         otherwise
	 */
	public boolean drawSkinInTransparence(MutableImage target, int x, int y, int x_src, int y_src, int width,
			int height, int transform) {
		// Always reports success; OffscreenRLE1 overrides this to return false. The source area is
		// blended over the target; transform is not applied.
		target.drawTransparentImage(skin, 255, x_src, y_src, width, height, x, y);
		return true;
	}

	/**
	 * Sets the filters to apply dependently to the parameter for drawing item on
	 * this <code>Offscreen</code> : in this case, the <code>trueFilter</code> is
	 * applied. Else, the <code>falseFilter</code> is applied..
	 *
	 * @param trueFilter
	 *            the filter to be taken into account when the parameter is
	 *            considered to be equals to <code>true</code>
	 * @param falseFilter
	 *            the filter to be taken into account when the parameter is
	 *            considered to be equals to <code>false</code>
	 */
	public void setFilter(int trueFilter, int falseFilter) {
		this.trueFilter = trueFilter;
		this.falseFilter = falseFilter;
	}

	/**
	 * Returns the filter to be applied depending on a boolean state.
	 *
	 * @param filterState
	 *            the current filter state
	 * @return the filter
	 */
	public int getFilter(boolean filterState) {
		return filterState ? trueFilter : falseFilter;
	}
}
