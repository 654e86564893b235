package ej.duik.platform;

/**
 * An image of the platform: its size, its pixels and the platform object behind it.
 */
public abstract class Image {

	/**
	 * Sizes are in pixels. getPixels and setPixels take width * height colors, with pixel (x,y) at
	 * index y * width + x.
	 */
	public abstract int getWidth();

	public abstract int getHeight();

	/**
	 * @return the platform's own image object (a java.awt.Image for the AWT platform)
	 */
	public abstract Object getPlatformImage();

	public abstract void dispose();

	/**
	 * @return the 0xAARRGGBB color of the pixel (x,y)
	 */
	public abstract int readPixel(int x, int y);

	/**
	 * Reads all the pixels, row by row, into the given array of width * height colors.
	 */
	public abstract void getPixels(int[] pixels);
}
