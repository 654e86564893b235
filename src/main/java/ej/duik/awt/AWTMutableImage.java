/*
 * Backs the platform's mutable image with an AWT BufferedImage and a Graphics2D that stays open
 * for the image's lifetime. Shape drawing goes through the graphics with the current composite and
 * colour, while single pixels and bulk pixel arrays go straight to the buffer. The transparent
 * mode flag and the graphics composite together decide whether a colour's top byte is used and
 * whether it replaces or blends with what is already there. Alpha-aware methods switch the
 * composite and then set it to SRC afterwards.
 */
package ej.duik.awt;

import ej.duik.platform.Image;
import ej.duik.platform.MutableImage;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class AWTMutableImage extends MutableImage {
	BufferedImage image;
	Graphics2D graphics;
	/**
	 * When true, the top byte of a colour passed to the shape methods is kept as alpha. When
	 * false, the Color is built opaque and that byte is ignored.
	 */
	boolean transparentMode;

	public AWTMutableImage(int width, int height, int color, boolean alpha) {
		// The colour is RGB and its top byte is ignored: the fill is opaque even with alpha, as
		// the device and offscreen backgrounds need.
		this(width, height, alpha);

		this.graphics.setColor(new Color(color));
		this.graphics.fillRect(0, 0, width, height);
	}

	public AWTMutableImage(int width, int height, boolean alpha) {
		// An alpha image uses ARGB storage. Without alpha, RGB storage drops any alpha that is
		// written.
		this.image = new BufferedImage(width, height, alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		this.graphics = this.image.createGraphics();

		if (alpha) {
			// SRC makes drawing overwrite pixels, including their alpha, instead of blending. A
			// colour with alpha 0 therefore clears pixels to transparent.
			this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
			setTransparentMode(true);
		}
	}

	@Override
	public void dispose() {
		// nothing to do
	}

	@Override
	public int getWidth() {
		return this.image.getWidth(null);
	}

	@Override
	public int getHeight() {
		return this.image.getHeight(null);
	}

	@Override
	public Object getPlatformImage() {
		return this.image;
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2, int color) {
		this.graphics.setColor(new Color(color, this.transparentMode));
		this.graphics.drawLine(x1, y1, x2, y2);
	}

	@Override
	public void drawPixel(int x, int y, int color) {
		// Writes the raw int through setRGB, so neither the transparent mode nor the composite
		// applies here.
		this.image.setRGB(x, y, color);
	}

	@Override
	public void drawRectangle(int x, int y, int width, int height, int color) {
		this.graphics.setColor(new Color(color, this.transparentMode));
		this.graphics.drawRect(x, y, width, height);
	}

	@Override
	public void fillRectangle(int x, int y, int width, int height, int color) {
		this.graphics.setColor(new Color(color, this.transparentMode));
		this.graphics.fillRect(x, y, width, height);
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		this.graphics.copyArea(x, y, width, height, dx, dy);
	}

	@Override
	public void drawImage(Image img, int x, int y, int width, int height, int src_x, int src_y) {
		// The source and destination rectangles have the same size, so nothing is scaled. For
		// example, width 10 with src_x 5 copies source columns 5 to 14 into columns x to x + 10.
		this.graphics.drawImage((java.awt.Image) img.getPlatformImage(), x, y, x + width, y + height, src_x, src_y,
				src_x + width, src_y + height, null);
	}

	@Override
	public int readPixel(int x, int y) {
		return this.image.getRGB(x, y);
	}

	@Override
	public void setTransparentMode(boolean transparentMode) {
		this.transparentMode = transparentMode;
	}

	@Override
	public MutableImage getTransparentImage(short transparency) {
		BufferedImage bufferedImage = new BufferedImage(this.image.getWidth(), this.image.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D gc = (Graphics2D) bufferedImage.getGraphics();
		// Maps transparency in the 0 to 255 range to an opacity of 1 minus transparency/255. For
		// example, 51 gives an opacity of 0.8 when the image is blended onto the empty ARGB copy.
		gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (1f - (transparency / 255f))));
		gc.drawImage(this.image, 0, 0, null);
		gc.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));

		return new AWTMutableImage(bufferedImage);
	}

	@Override
	public void getPixels(int[] pixels) {
		this.image.getRGB(0, 0, getWidth(), getHeight(), pixels, 0, getWidth());
	}

	@Override
	public void setPixels(int[] pixels) {
		this.image.setRGB(0, 0, getWidth(), getHeight(), pixels, 0, getWidth());
	}

	/**
	 * Draws an area of the given image on this image with the given alpha.
	 *
	 * @param img
	 *            Image to draw
	 * @param alpha
	 *            Alpha
	 * @param x
	 *            Leftmost position
	 * @param y
	 *            Topmost position
	 * @param width
	 *            Width of corresponding area
	 * @param height
	 *            Height of corresponding area
	 * @param dstX
	 *            Crop and X coordinate on this image
	 * @param dstY
	 *            Crop and Y coordinate on this image
	 */
	@Override
	public void drawTransparentImage(Image img, int alpha, int x, int y, int width, int height, int dstX, int dstY) {
		// The value 256 selects SRC, which copies the source pixels and their own alpha as they
		// are. Any other value blends with opacity alpha/255, so 128 gives about 0.5.
		if (alpha == 256)
			this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
		else
			this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 255.0f));
		this.graphics.drawImage((BufferedImage) img.getPlatformImage(), dstX, dstY, dstX + width, dstY + height, x, y,
				x + width, y + height, null);
		// The composite is set to SRC afterwards, even on an image that was created without alpha.
		this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
	}

	@Override
	public void fillTransparentRectangle(int x, int y, int width, int height, int color) {
		boolean previousTransparentMode = this.transparentMode;
		setTransparentMode(true);
		// SRC_OVER lets the colour's alpha blend with the existing pixels rather than replace
		// them. The transparent mode is forced on so that the alpha byte is kept.
		this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));

		fillRectangle(x, y, width, height, color);

		setTransparentMode(previousTransparentMode);
		this.graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));

	}

	@Override
	public void fillOval(int x1, int y1, int width, int height, int color) {
		this.graphics.setColor(new Color(color, this.transparentMode));
		this.graphics.fillOval(x1, y1, width, height);
	}

	/**
	 * Wraps an existing buffer with a new graphics. The transparent mode stays false and the
	 * composite keeps its default.
	 */
	private AWTMutableImage(BufferedImage bufferedImage) {
		this.image = bufferedImage;
		this.graphics = this.image.createGraphics();

	}

}
