package ej.duik;

import ej.duik.platform.MutableImage;

/**
 * Glyph of width x height on/off pixels, stored column index first: pixel (i, j) is at pixels[i +
 * width * j]. A glyph built from the size only is marked blank.
 */
public class AlphaNumericCharacter
{
	boolean[] pixels;
	int width;
	int height;
	boolean blank;
	
	public AlphaNumericCharacter(int width, int height, boolean[] pixels)
	{
		// The array must hold exactly width * height pixels; a 5x7 glyph needs 35 entries,
		// anything else is rejected.
		if (pixels.length != width * height)
		{
			throw new IllegalArgumentException();
		}
		
		this.width = width;
		this.height = height;
		this.pixels = pixels;
		this.blank = false;
	}
	
	public AlphaNumericCharacter(int width, int height)
	{
		this(width, height, new boolean[width * height]);
		// Set after this(...) because the delegated constructor always clears the flag.
		this.blank = true;
	}
	
	// Always called when drawing the character
	public void drawChar(AlphaNumericDisplay display, MutableImage img, int x, int y, boolean bCursor)
	{				
		final int width = this.width;
		final int height = this.height;
		final boolean[] pixels = this.pixels;
		final boolean blinkStep2 = display.blinkStep2;
		final int frontColor = display.charFrontColor;
		final int backColor = display.charBackColor;
		/*
		 *  Up to 3 choices here if a cursor is involved:
		 *      
		cursorMode = 0 is used when no cursor, only the character is drawn.
		cursorMode = 1 is used to show both the character and the cursor (united).
		cursorMode = 2 is used to fill the whole cell according to blinkStep2.
		 */
		final int cursorMode;
		boolean[] cursorPixels = null;  // Is null if no cursor.
		
		if (bCursor) 
		{
			cursorPixels = display.cursorChar.pixels;
			
			if (display.showCursor)
			{
				cursorMode = 1;
			}
			// If flashing
			else if (display.blinkCursor)
			{
				if (display.blinkStep)
				{
					// In blink step the cursor is merged in when blinkStep1 is set, or when the
					// cell is blank and blinkStep2 is off; otherwise only the glyph shows.
					cursorMode = ((blank & !display.blinkStep2) | display.blinkStep1) ? 1 : 0;
				}
				else
				{
					cursorMode = 2;
				}
			}
			else
			{
				cursorMode = 0; // IE. blinkCursor false
			}
		}
		else
		{
			cursorMode = 0; // IE. No cursor
		}
		
		
		// Draw the char
		int i = -1;
		// Walks column by column and each column top to bottom; y is moved back by height after
		// each column so the next one starts on the same row.
		while (++i < width)
		{
			int j = -1;
			while (++j < height)
			{
				boolean shouldColor;
				
				switch (cursorMode) 
				{
				case 0:  // No blink, no cursor selected
					shouldColor = pixels[i + (width * j)];
					break;
				case 1:
					// Mode 1 reads the cursor glyph with the same index, so the cursor glyph must
					// have this glyph's width and height.
					shouldColor = pixels[i + (width * j)] | cursorPixels[i + (width * j)];
					break;
				case 2:
					shouldColor = blinkStep2;
					break;
				default:
					shouldColor = false;
					break;

				}
				
				img.drawPixel(x,y,shouldColor ? frontColor : backColor);
				y++;
			}
			x++;
			y-=height;
		}
	}
	
}
