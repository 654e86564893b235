package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.a;
import bosA.bosA.bosC.c;

/**
 * Base of every parse node; start and stop are source offsets.
 */
public abstract class Piece {

	public int start, stop;
	public Piece(int start, int stop) {
		this.start = start;
		this.stop = stop;
	}
	/**
	 * Final so every node prints the same way: through the visitor c.
	 */
	public final String toString() {
		c printer = new c();
		generateUsing(printer);
		return printer.toString();
	}
	public abstract void generateUsing(a visitor);
}
