/*
 * Wraps an image that ImageIO decodes from a stream in the platform's immutable image type, and
 * exposes its size, the AWT image for drawing, and pixel reads as ARGB ints.
 */
package ej.duik.awt;

import ej.duik.platform.ImmutableImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class AWTImmutableImage extends ImmutableImage {
	BufferedImage image;

	public AWTImmutableImage(InputStream is) throws IOException {
		super(is);
	}

	@Override
	protected boolean load(InputStream is) {
		// Returns false on an I/O error, a null stream, or a stream ImageIO cannot decode (null).
		try {
			this.image = ImageIO.read(is);
			return this.image != null;
		} catch (IllegalArgumentException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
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
	public void dispose() {
		// nothing to do
	}

	@Override
	public int readPixel(int x, int y) {
		return this.image.getRGB(x, y);
	}

	@Override
	public void getPixels(int[] pixels) {
		// Copies every pixel row by row with a stride equal to the image width, so the array needs
		// at least width times height entries, and pixel (x, y) lands at index y * width + x.
		this.image.getRGB(0, 0, getWidth(), getHeight(), pixels, 0, getWidth());
	}

}
