/*
 * Holds one color as a 24-bit RGB int, built either from an int or from three separate bytes.
 */
package ej.duik;

/*
* A wrapper for a color
*/
public class Color
{
	private int value;
	
	public Color (int value)
	{
		this.setColor (value);
	}
	
	public Color (byte r, byte g, byte b)
	{
		this.setColor (r,g,b);
	}
	
	public void setColor (int color)
	{
		// The top byte is dropped, so 0xFF123456 is stored as 0x123456.
		this.value = color & 0x00ffffff;
	}
	
	public void setColor(byte r, byte g, byte b)
    {        
        // Masking each byte with 0xff stops sign extension, so (byte)0x80 adds 0x80 rather than a
        // negative value.
        this.value = ((r & 0xff) << 16) + ((g & 0xff) << 8) + (b & 0xff);
    }// setColor(byte,byte,byte)
	
	public int getColor()
	{
		return this.value;
	}
}
