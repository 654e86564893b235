package ej.duik.awt;

/**
 * A rectangle given by its top-left corner and its size.
 */
public class Rectangle {

	/**
	 * All fields are final, so a rectangle never changes after construction.
	 */
	public final int originX;
	public final int originY;
	public final int width;
	public final int height;

	public Rectangle(int originX, int originY, int width, int height) {
		this.originX = originX;
		this.originY = originY;
		this.width = width;
		this.height = height;
	}
}
