package ej.duik;

import ej.duik.platform.MutableImage;
import ej.duik.platform.Platform;

/**
 * Character-cell screen: a grid of chars drawn through the current font onto a mutable skin image,
 * with an optional cursor that can blink on its own thread.
 */
public abstract class AlphaNumericDisplay extends Screen
{
    protected char[][] display;
    protected int nbLines;
    protected int nbCols;
    protected int hSpace;
    protected int vSpace;
    protected int hPadding;
    protected int vPadding;

    AlphaNumericFont[] fonts = new AlphaNumericFont[1];
    int lastFontIndex = -1;
    protected int currentFontIndex;

    volatile boolean running;
    private boolean disposed;

    protected int cursorX;
    protected int cursorY;
    protected volatile boolean showCursor = false;
    protected volatile boolean blinkCursor = false;
    AlphaNumericCharacter cursorChar;

    protected int backlightColor;
    protected int charBackColor;
    protected int charFrontColor;

    protected int charWidth;
    protected int charHeight;

    protected boolean blinkStep1;
    protected boolean blinkStep2;
    protected volatile boolean blinkStep;

    public AlphaNumericDisplay()
    {
        // Set default values.
        overlay = true;
        running = true;
        // Both blink steps start on, so a blinking cursor shows merged with the glyph until
        // setBlinkMode changes it.
        blinkStep2 = true;
        blinkStep1 = true;
    }

    /**
     * Called after the display's properties have been set. Uses the configuration
     * properties to set up the display's content and skin.
     */
    public void postInitialize()
    {
        // Line count, column count, glyph size, spacing and the Screen size must all be set before
        // this call, as every value below depends on them.
        super.postInitialize();

        // Initialize display.
        display = new char[nbLines][nbCols];
        clear();

        // Create an image for the display's background.
        final int totalCharWidth = nbCols * (charWidth + hSpace) - hSpace;
        final int totalCharHeight = nbLines * (charHeight + vSpace) - vSpace;
        final int maxWidth = width;
        final int maxHeight = height;
        // Largest whole zoom that fits both axes; an area smaller than the text gives zoom 0 and
        // the divisions below then throw.
        final int zoom = Math.min(maxWidth / totalCharWidth, maxHeight / totalCharHeight);
        // Leftover space in unzoomed pixels: width 200, text 95, zoom 2 leaves (200-190)/2 = 5, so
        // hPadding is 2.
        final int widthPadding = (maxWidth - totalCharWidth * zoom) / zoom;
        final int heightPadding = (maxHeight - totalCharHeight * zoom) / zoom;
        // Half of the leftover goes before the text to centre it; the odd pixel stays on the far
        // side.
        hPadding = widthPadding >> 1;
        vPadding = heightPadding >> 1;
        // The skin is opaque: the colors set through Color carry no alpha.
        setSkin(Platform.instance.createMutableImage(totalCharWidth + widthPadding, totalCharHeight + heightPadding,
                                                     backlightColor, false));
    }// postInitialize()

    /**
     * Sets the blink mode of the display. The mode indicate which part of the
     * investigated pattern is displayed when blinking.
     *
     * @param pStep1
     *            True for the display of the front color of the first half
     *            pattern; false for its background color.
     * @param pStep2 True for the display of the front color of the second half pattern; false for its background color.
     */
    public void setBlinkMode(boolean pStep1, boolean pStep2)
    {
        this.blinkStep1 = pStep1;
        this.blinkStep2 = pStep2;
    }// setBlinkMode(boolean,boolean)

    /**
     * Sets the character background's color. It is used when drawing a
     * character and should be set using a color from the getDisplayColor
     * function.
     *
     * @param cColor The character background's color.
     */
    public void setCharBackColor(Color cColor)
    {
        this.charBackColor = cColor.getColor();
    }// setCharBackColor(Color)

    /**
     * Sets the character front's color. It is used when drawing a character and
     * should be set using a color from the getDisplayColor function.
     *
     * @param cColor The character front's color.
     */
    public void setCharFrontColor(Color cColor)
    {
        this.charFrontColor = cColor.getColor();
    }// setCharFrontColor(Color)

    /**
     * Sets the backlight's color. It should be set using a color from the
     * getDisplayColor function.
     *
     * @param cColor The backlight's color.
     */
    public void setBacklightColor(Color cColor)
    {
        this.backlightColor = cColor.getColor();
    }// setBacklightColor(Color)

    public void setBacklightColorInt(int backlightColor)
    {
        this.backlightColor = backlightColor;
    }// setBacklightColorInt(int)

    /**
     * Set the number of lines of the display.
     *
     * @param pNbLines
     *            The number of lines of the display.
     */
    public void setNbLines(int pNbLines)
    {
        this.nbLines = pNbLines;
    }// setNbLines()

    /**
     * Set the number of columns of the display.
     *
     * @param pNbCols
     *            The number of columns of the display.
     */
    public void setNbCols(int pNbCols)
    {
        this.nbCols = pNbCols;
    }// setNbCols()

    /**
     * Set the horizontal space between two characters in the display.
     *
     * @param pHSpace
     *            The horizontal space between two characters in the display.
     */
    public void setHSpace(int pHSpace)
    {
        this.hSpace = pHSpace;
    }// setHSpace()

    /**
     * Set the vertical space between two characters in the display.
     *
     * @param pVSpace
     *            The vertical space between two characters in the display.
     */
    public void setVSpace(int pVSpace)
    {
        this.vSpace = pVSpace;
    }// setVSpace()

    /**
     * Set the width of a single character in the display.
     *
     * @param pCharWidth
     *            The width of a single character in the display.
     */
    public void setCharWidth(int pCharWidth)
    {
        this.charWidth = pCharWidth;
    }// setCharWidth()

    /**
     * Set the height of a single character in the display.
     *
     * @param pCharHeight The height of a single character in the display.
     */
    public void setCharHeight(int pCharHeight)
    {
        this.charHeight = pCharHeight;
    }// setCharHeight()

    /**
     * Called before destroying the display. Disposes the display and stops it,
     * only the first time it is called.
     */
    public void dispose()
    {
        if (!disposed)
        {
            // Guarded by the flag so a second call neither disposes twice nor stops twice.
            super.dispose();
            stopDisplay();
            disposed = true;
        }
    }// dispose()

    /**
     * Adds a new font to the display. The first added font gets the index 0,
     * the next one the index 1, and so on. New fonts should be set into the
     * display using "setFont(fontIndex)" with the index returned by this
     * function. All the fonts must have the character dimensions of the
     * display; otherwise the font cannot be loaded.
     *
     * @param pFontData
     *            The new font's pixel information to be stored.
     *
     * @return The assigned index of the new font, or -1 if it cannot be loaded.
     */
    public int addFont(byte[] pFontData)
    {
        // A font whose glyph size differs gives null, which is not stored and takes no index.
        final AlphaNumericFont newFont =
            AlphaNumericFont.loadFont(pFontData, this.charWidth, this.charHeight);
        if (newFont == null)
        {
            System.out.println("Loading of the font failed, mismatching character dimensions.");
            return -1;
        }

        try
        {
            // The index is bumped first; when the array is full the catch grows it and stores at
            // that same index.
            this.fonts[++lastFontIndex] = newFont;
        }
        catch (final ArrayIndexOutOfBoundsException e)
        {
            // Doubling works because lastFontIndex then equals the old length: 1 becomes 2, 2
            // becomes 4. The length starts at 1, so the size is never 0 here.
            final AlphaNumericFont[] array = new AlphaNumericFont[lastFontIndex * 2];
            System.arraycopy(fonts, 0, array, 0, lastFontIndex);
            fonts = array;
            fonts[lastFontIndex] = newFont;
        }

        return lastFontIndex;
    }// addFont(pFontData: byte[]):int

    /**
     * Indicates the font for the display.
     *
     * @param fontIndex
     *            The index of the font.
     */
    public void setFont(int fontIndex)
    {
        // Only the indexes of the fonts added so far are accepted.
        if (fontIndex > lastFontIndex || fontIndex < 0)
        {
            throw new IllegalArgumentException();
        }

        this.currentFontIndex = fontIndex;
    }// setFont(fontIndex: int)

    /**
     * Sets the cursor character to use for drawing the cursor.
     */
    public void setCursorChar(AlphaNumericCharacter cursorChar)
    {
        this.cursorChar = cursorChar;
    }// setCursorChar(AlphaNumericCharacter)

    /**
     * Returns true if the display is in color; false otherwise.
     */
    public abstract boolean isColor();

    /**
     * Gets the number of columns of the display.
     *
     * @return The number of columns.
     */
    public int getNbCols()
    {
        return nbCols;
    }

    /**
     * Gets the number of lines of the display.
     *
     * @return The number of lines.
     */
    public int getNbLines()
    {
        return nbLines;
    }

    /**
     * Returns the display's number of colors.
     * @return The display's number of colors.
     */
    public abstract int getNumberOfColors();

    /**
     * Returns the color associated with the given index in the display's color palette.
     * @param pIndex The index of the color in the palette.
     * @return The color associated with the given index.
     */
    public abstract int getDisplayColor(int pIndex);

    /**
     * Sets the cursor position on the display.
     */
    public void setCursorPosition(int x, int y)
    {
        this.cursorX = x;
        this.cursorY = y;
        // Every cursor change repaints the whole grid straight away.
        flush();
    }// setCursorPosition(int,int)

    /**
     * Returns the cursor's horizontal position.
     * @return The cursor's horizontal position.
     */
    public int getCursorPositionX()
    {
        return this.cursorX;
    }

    /**
     * Returns the cursor's vertical position.
     * @return The cursor's vertical position.
     */
    public int getCursorPositionY()
    {
        return this.cursorY;
    }

    /**
     * Makes the cursor visible at its current position in the display.
     */
    public void showCursor()
    {
        // Without a cursor glyph the call does nothing, since drawing would have no pixels to
        // merge.
        if (this.cursorChar == null)
        {
            return;
        }

        this.showCursor = true;
        flush();
    }// showCursor()

    /**
     * Hides the cursor.
     */
    public void hideCursor()
    {
        this.showCursor = false;
        this.blinkCursor = false;
        flush();
    }// hideCursor()

    /**
     * Makes the cursor blink each 500 ms, using a separate thread.
     */
    public void blinkCursor()
    {
        if (this.cursorChar == null)
        {
            return;
        }

        // Reset the cursor state before blinking.
        this.showCursor = false;
        this.blinkStep = true;
        this.blinkCursor = true;

        // Start blinking.
        new Thread()
        {
            // The loop ends when hideCursor clears blinkCursor or stopDisplay clears running; a
            // second call starts a second thread that toggles the same flag.
            public void run()
            {
                while (blinkCursor && running)
                {
                    try
                    {
                        // An interrupt only cuts the wait short; the toggle still happens.
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                    }

                    // Switch to the other blinking step.
                    blinkStep = !blinkStep;

                    flush();
                }

                showCursor = false;
                flush();
            }
        }.start();
    }// blinkCursor()

    /**
     * String display method optimizing string display; it is better using this
     * method for displaying strings than using one-by-one character display
     * method.
     *
     * @param pChars The string to display.
     */
    public void writeString(char[] pChars)
    {
        drawChars(cursorX, cursorY, pChars);
        flush();
    }

    /**
     * Draw a character at given coordinates.
     * @param x The column value at which the character should be drawn.
     *        x=0 represent the first column.
     * @param y The line value at which the character should be drawn.
     *        y=0 represent the first line.
     * @param pChar The character that should be drawn.
     */
    public void drawChar(int x, int y, char pChar)
    {
        // Only the grid is written, with no bounds check and no repaint; flush must follow for it
        // to show.
        display[y][x] = pChar;
    }// drawChar(int, int, char)

    /**
     * Draws a series of characters in the display at the given horizontal and
     * vertical position. The characters are written for one line on
     * consecutive horizontal positions. Displays them starting at the given
     * horizontal and vertical position.
     *
     * @param x The column position on the display. x = 0 represent the first column of the display.
     * @param y The line position on the display. y = 0 represent the first line of the display.
     * @param pChars The characters to display.
     */
    public void drawChars(int x, int y, char[] pChars)
    {
        // Characters go to consecutive columns from x; no wrap, so text past the last column
        // throws.
        int i = pChars.length;
        while (--i >= 0)
        {
            drawChar(x + i, y, pChars[i]);
        }
    }// drawChars(int, int, char[])

    /**
     * Clear the entire display content.
     */
    public void clear()
    {
        final char[][] lines = this.display;
        int i = nbLines;
        while (--i >= 0)
        {
            int j = nbCols;
            while (--j >= 0)
            {
                // Every cell gets the void character, which fonts map to their blank glyph.
                lines[i][j] = '\uffff';
            }
        }
    }// clear()
    
    /**
     * Repaint the entire display. Needs to be called when modifications
     * occurred in the data that need to be displayed.
     */
    public synchronized void flush()
    {
        // Needs a font loaded at currentFontIndex; the first addFont fills index 0, the starting
        // value.
        final AlphaNumericFont font = fonts[currentFontIndex];
        int y = vPadding;

        int i = -1;
        while (++i < display.length)
        {
            int x = hPadding;

            int j = -1;
            final char[] line = display[i];
            while (++j < line.length)
            {
                /*
                 * Get the AlphaNumericCharacter describing the *jth* char in
                 * font. If the character is unknown, we have simply not
                 * described it, the voidCharacter is returned.
                 */ 
                final AlphaNumericCharacter alphaNumChar = font.getAlphaChar(line[j]);

                /* If cursor should be displayed. */
                boolean bCursor;

                // The cursor is drawn only when a cursor glyph is set and the cell matches, with
                // cursorX as column and cursorY as line.
                if (cursorChar != null && j == cursorX && i == cursorY)
                {
                    bCursor = true;
                }
                else
                {
                    bCursor = false;
                }

                // Draw the char.
                alphaNumChar.drawChar(this, (MutableImage) skin, x, y, bCursor);

                // hSpace is added along a line, vSpace down the lines, as postInitialize sizes them.
                x += charWidth + hSpace;
            }
            y += charHeight + vSpace;
        }

        repaint();
    }// flush()

    /**
     * Returns the data currently used for display at the specified location.
     * The returned data is the absolute index of the character in the font used
     * for display. Useful to recover the character from the used font. The
     * void character can be known by calling the method getVoidCharacter().
     *
     * @param pData The array containing the returned data.
     * @param pReserved Not used.
     * @param x1 Horizontal position at which to start the returned display window.
     * @param y1 Vertical position at which to start the returned display window.
     * @param x2 Horizontal position at which to end the returned display window.
     * @param y2 Vertical position at which to end the returned display window.
     *
     * @see ej.duik.AlphaNumericDisplay#setCursorChar(AlphaNumericCharacter)
     * @see ej.duik.AlphaNumericDisplay#getVoidCharacter()
     */
    public void getData(char[] pData, int pReserved, int x1, int y1, int x2, int y2)
    {
        final char[][] display = this.display;
        int k = 0;
        int i = y1;
        // Bounds are inclusive and read line by line, so pData needs (x2-x1+1)*(y2-y1+1) entries.
        while (i <= y2)
        {
            int j = x1;
            while (j <= x2)
            {
                pData[k++] = display[i][j];
                j++;
            }

            i++;
        }
    }// getData(char[],int,int,int,int,int)

    /**
     * Gets the character used for the empty positions of the display.
     *
     * @return The void character.
     */
    public char getVoidCharacter()
    {
        // Same value clear() writes into empty cells.
        return 0xFFFF;
    }// getVoidCharacter()

    /**
     * Stops the display; a running cursor blinking thread ends.
     */
    public void stopDisplay()
    {
        this.running = false;
    }// stopDisplay()

    /**
     * Convenient method to switch on the display device.
     */
    public abstract void powerOn();
}// AlphaNumericDisplay
