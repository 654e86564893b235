package ej.duik;

/**
 * Glyph table indexed by char code, with one blank glyph for codes it lacks.
 */
public class AlphaNumericFont
{
    AlphaNumericCharacter voidCharacter;

    AlphaNumericCharacter[] characters;

    public int charWidth;
    public int charHeight;

    public AlphaNumericFont(int pCharWidth, int pCharHeight, AlphaNumericCharacter[] pFont,
                            AlphaNumericCharacter pVoidCharacter)
    {
        charWidth = pCharWidth;
        charHeight = pCharHeight;
        characters = pFont;
        voidCharacter = pVoidCharacter;
    }// AlphaNumericFont(int,int,AlphaNumericCharacter[],AlphaNumericCharacter)

    /**
     * Gets the AlphaNumericCharacter associated with a given character in the
     * font. Returns the void character if the given character is out of bounds
     * or if it is 65535.
     * 
     * @param pChar
     *            The character used in a string and located in the list of
     *            characters. They may represent a null character IE. 65535.
     * 
     * @return The associated AlphaNumericCharacter.
     */
    public AlphaNumericCharacter getAlphaChar(char pChar)
    {        
        // 65535 represents the void character, return the void character object
        // if found.
        if (pChar==65535 || pChar > characters.length - 1)
        {
            return voidCharacter;
        }
        // Return the *pChar-th* AlphaNumericCharacter object.
        return characters[pChar];
    }// getAlphaChar(char)

    /**
     * Loads a given binary file containing all the characters of a font. The
     * encoding is as follows: <br>
     * 2 bytes to indicate the width and the height of all characters <br>
     * 2 bytes to indicate the number of characters in the file. <br>
     * Number of bytes to describe the data of one character: <br>
     * The width rounded up to a multiple of 8 pixels, divided by 8, times the height. <br>
     *
     * A 0 pixel is displayed in the background color and a 1 pixel is
     * displayed in the front color. Returns null if the dimensions in the
     * given bytes do not match the expected dimensions.
     *
     * @param pData The given binary file containing the desired font to load.
     * @param pCharWidth The expected character width.
     * @param pCharHeight The expected character height.
     * @return The loaded font.
     */
    public static AlphaNumericFont loadFont(byte[] pData, int pCharWidth, int pCharHeight)
    {
        int iByteIndex = 0;
        // Get the dimensions for the loaded font.
        final int iCharWidth = pData[iByteIndex++];
        final int iCharHeight = pData[iByteIndex++];
        /*
         * If the character dimensions of the new font does not match the expected dimensions.
         */
        if (iCharWidth != pCharWidth || iCharHeight != pCharHeight)
        {
            return null;
        }

        // Get the number of characters for the loaded font.
        final int iNbCars =
            ((pData[iByteIndex++] << 8) | (pData[iByteIndex++]) & 0xFF) & 0xFFFF;

        final AlphaNumericCharacter[] fontData = new AlphaNumericCharacter[iNbCars];

        // For each character, store its pixel color depending on the dimensions of the loaded font.
        int octetsPerChar = (iCharWidth + 7 >>> 3) * iCharHeight;
        int c = -1;
        while (++c < iNbCars)
        {
            fontData[c] =
                newAlphaNumericCharacter(pData, iByteIndex, iCharWidth, iCharHeight);

            iByteIndex += octetsPerChar;
        }
        
        // The void glyph is built from the expected size, which equals the file size once the
        // check above passes.
        AlphaNumericCharacter voidCharacter = new AlphaNumericCharacter(pCharWidth,pCharHeight);

        return new AlphaNumericFont(pCharWidth,pCharHeight, fontData, voidCharacter);
    }// loadFont(byte[],int,int)

    /**
     * Creates a new character from the given bytes. Depending on the given
     * character dimensions, computes up to width * height bits. This is used to
     * load the current data pixels from desired bytes for one character. A
     * character without any set pixel is created as a blank character.
     *
     * @param pBytesData
     *            The bytes array containing character's data.
     * @param pByte
     *            The array's index at which the character's data must start.
     * @param pWidth
     *            The character dimensions width.
     * @param pHeight
     *            The character dimensions height.
     * @return The created character's data.
     *
     */
    public static AlphaNumericCharacter newAlphaNumericCharacter(byte[] pBytesData, int pByte,
                                                                 int pWidth, int pHeight)
    {
        int iPixelOn = 0;

        // Number of bytes per pixel row, rounded up to whole bytes.
        int bytesPerLine = (pWidth + 7) >>> 3;

        // Creates the character data which is a boolean matrix
        // (boolean[pWidth][pHeight]) stored in a primitive array.

        /*
         * The pixels read from the array of pixels in the buffer.
         */
        final boolean[] characterPixels = new boolean[pWidth * pHeight];

        int iCharPixelIx = -1;

        
        int x = -1;
        
        int y = -1;
        while(++y < pHeight)
        {
            int numPix = -1;
            x = -1;
            // Bits are read high bit first; padding bits after the width are skipped by the numPix
            // limit.
            while(++x < bytesPerLine)
            {   
                byte dataByte = pBytesData[pByte++];
                
                int i=-1;
                while(++i < 8 && ++numPix < pWidth)
                {
                    // Gets the pixel we wanted to read
                    boolean bBit = getBit(i, dataByte);
                    
                    // Stores it.
                    characterPixels[++iCharPixelIx] = bBit;
                    
                    // Counter that says if the character is just blank pixels
                    if (bBit==true) iPixelOn=1;
                }
            }
        }

        // A glyph with no pixel set becomes a blank one, which changes how the cursor blinks over
        // it.
        if (iPixelOn==0)
            return new AlphaNumericCharacter(pWidth, pHeight);
        else
            return new AlphaNumericCharacter(pWidth,pHeight,characterPixels);
        
    }// newAlphaNumericCharacter(byte[],int,int,int)

    /**
     * Returns true if the bit characterIndex of the byte dataByte is set (equal 1) and false in the opposite case.
     *
     * @param pBitIndex The index of the considered bit.
     * @param pByte The considered byte.
     * @return True if the bit's considered byte at the considered is set, false in the opposite case.
     */
    public static boolean getBit(int pBitIndex, byte pByte)
    {
        // Bit 0 is the high bit: index 0 shifts by 7. Sign extension only fills bits above bit 0,
        // so the test holds for negative bytes too.
        pByte = (byte) (pByte >>> 7 - pBitIndex);
        return (pByte & 1) == 1;
    }// getBit(int,byte)
}// AlphaNumericFont
