import ej.duik.AlphaNumericCharacter;
import ej.duik.AlphaNumericDisplay;
import ej.duik.Color;
import ej.duik.Device;
import ej.duik.awt.AWTInitializer;
import ej.duik.awt.AbstractAWTDeviceViewer;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Does the part of the program that normally loads a front panel: sets up the AWT platform,
 * builds a device with a two-line character LCD and shows it in a window.
 */
public class FrontPanel {

	/**
	 * Colors as 0xRRGGBB. The LCD reports BACKLIGHT as color index 0 and INK for any other index.
	 */
	static final int BACKLIGHT = 0x9BBC0F, INK = 0x0F380F;

	/** The LCD's hardware answers. */
	static class Lcd extends AlphaNumericDisplay {
		public boolean isColor() { return false; }
		public int getNumberOfColors() { return 2; }
		public int getDisplayColor(int index) { return index == 0 ? BACKLIGHT : INK; }
		public void powerOn() { flush(); }
	}

	/** The glyphs of the font, 5x7, one string of rows each. */
	static final String[] GLYPHS = {
		"C.###.#...##....#....#....#...#.###.", "D####.#...##...##...##...##...#####.",
		"E######....#....####.#....#....#####", "H#...##...##...#######...##...##...#",
		"I.###...#....#....#....#....#...###.", "K#...##..#.#.#..##...#.#..#..#.#...#",
		"L#....#....#....#....#....#....#####", "O.###.#...##...##...##...##...#.###.",
		"U#...##...##...##...##...##...#.###.", "P####.#...##...#####.#....#....#....",
		"N#...###..##.#.##..###...##...##...#", "A.###.#...##...#######...##...##...#" };

	/** A font in AlphaNumericFont.loadFont's format: width, height, count, then one byte a row. */
	static byte[] font() {
		// A 4-byte header, then 7 row bytes for each of 128 glyphs. The glyph of char c starts at
		// 4 + c * 7, so 'A' (65) starts at 459.
		byte[] data = new byte[4 + 128 * 7];
		data[0] = 5;
		data[1] = 7;
		// Every char in GLYPHS must be below 128, or its rows fall past the end of the array.
		data[3] = (byte) 128;
		for (String glyph : GLYPHS)
			for (int row = 0; row < 7; row++)
				for (int col = 0; col < 5; col++)
					if (glyph.charAt(1 + row * 5 + col) == '#')
						data[4 + glyph.charAt(0) * 7 + row] |= 0x80 >> col;
		return data;
	}

	public static void main(String[] args) {
		AWTInitializer.initialize();
		Device device = new Device(240, 120, 0x404040);
		Device.MainDevice = device;

		Lcd lcd = new Lcd();
		lcd.setX(20);
		lcd.setY(20);
		lcd.setWidth(200);
		lcd.setHeight(80);
		lcd.setNbLines(2);
		lcd.setNbCols(8);
		lcd.setCharWidth(5);
		lcd.setCharHeight(7);
		lcd.setHSpace(1);
		lcd.setVSpace(2);
		lcd.setBacklightColor(new Color(BACKLIGHT));
		lcd.setCharBackColor(new Color(BACKLIGHT));
		lcd.setCharFrontColor(new Color(INK));
		device.addVisualObject(lcd);
		lcd.postInitialize();
		lcd.setFont(lcd.addFont(font()));
		lcd.writeString("HELLO".toCharArray());
		lcd.setCursorPosition(0, 1);
		lcd.writeString("DUIK LCD".toCharArray());
		// 35 = 5 x 7 cells. When they run row by row like the font, cells 30 to 34 are the bottom
		// row.
		boolean[] underline = new boolean[35];
		for (int i = 30; i < 35; i++)
			underline[i] = true;
		lcd.setCursorChar(new AlphaNumericCharacter(5, 7, underline));
		lcd.setCursorPosition(6, 0);
		lcd.blinkCursor();
		lcd.powerOn();

		Frame frame = new Frame(device.getName());
		new AbstractAWTDeviceViewer(device, frame, null) {};
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// An AWT Frame ignores its close button unless a listener acts on it.
				device.dispose();
				frame.dispose();
			}
		});
		frame.pack();
		frame.setVisible(true);
	}
}
