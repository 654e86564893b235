/*
 * Common base for the nodes that can sit inside element contents.
 */
package bosA.bosA.bosC.bosA;

public abstract class Node extends Piece {

	public Node(int start, int stop) {
		super(start, stop);
	}
}
