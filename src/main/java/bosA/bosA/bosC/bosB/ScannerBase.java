/*
 * Answers position queries from a source Piece, whose start and stop give the range, together with
 * a file index.
 */
package bosA.bosA.bosC.bosB;

import bosA.bosA.bosC.bosA.Piece;

public class ScannerBase {
	public int fileIndex;
	public Piece source;

	public ScannerBase(int fileIndex, Piece source) {
		this.fileIndex = fileIndex;
		this.source = source;
	}

	public int start() {
		return source.start;
	}

	public int stop() {
		return source.stop;
	}
}
