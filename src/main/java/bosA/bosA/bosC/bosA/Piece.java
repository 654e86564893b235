package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;
import bosA.bosA.bosC.XmlStringGenerator;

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
	 * Final so every node prints the same way: through the visitor XmlStringGenerator.
	 */
	public final String toString() {
		XmlStringGenerator printer = new XmlStringGenerator();
		generateUsing(printer);
		return printer.toString();
	}
	public abstract void generateUsing(XmlGenerator visitor);
}
