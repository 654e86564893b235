/*
 * Holds a run of character data with its range; the one-argument constructor makes the range span
 * from 0 to the array's length.
 */
package bosA.bosA.bosC.bosA;

import bosA.bosA.bosC.XmlGenerator;

public class CharData extends Node implements Entities {
	public char[] rawData;

	public CharData(int start, int stop, char[] rawData) {
		super(start, stop);
		this.rawData = rawData;
	}

	public CharData(char[] rawData) {
		this(0, rawData.length, rawData);
	}
	public void generateUsing(XmlGenerator visitor) {
		visitor.generateXmlCharData(this);
	}
}
