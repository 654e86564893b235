package ej.duik.platform;

/**
 * An image that can be drawn into. Colors are 0xAARRGGBB values.
 */
public abstract class MutableImage extends Image {

	/**
	 * In all drawing calls the color's alpha byte counts only while transparent mode is on; see
	 * setTransparentMode.
	 */
	public abstract void drawLine(int x1, int y1, int x2, int y2, int color);

	public abstract void drawPixel(int x, int y, int color);

	public abstract void drawRectangle(int x, int y, int width, int height, int color);

	public abstract void fillRectangle(int x, int y, int width, int height, int color);

	public abstract void fillOval(int x1, int y1, int width, int height, int color);

	public abstract void fillTransparentRectangle(int x, int y, int width, int height, int color);

	/**
	 * Copies the area (x,y,width,height) of this image by (dx,dy).
	 */
	public abstract void copyArea(int x, int y, int width, int height, int dx, int dy);

	/**
	 * Draws the area (src_x,src_y,width,height) of img at (x,y) on this image.
	 */
	public abstract void drawImage(Image img, int x, int y, int width, int height, int src_x, int src_y);

	/**
	 * Draws the area (x,y,width,height) of img at (dstX,dstY) on this image with the given alpha.
	 */
	public abstract void drawTransparentImage(Image img, int alpha, int x, int y, int width, int height, int dstX,
			int dstY);

	/**
	 * Sets whether the alpha byte of the drawing colors is used.
	 */
	public abstract void setTransparentMode(boolean transparentMode);

	/**
	 * @return a copy of this image made transparent by the given amount (0 opaque, 255 invisible)
	 */
	public abstract MutableImage getTransparentImage(short transparency);

	/**
	 * Writes all the pixels, row by row, from the given array of width * height colors.
	 */
	public abstract void setPixels(int[] pixels);
}
