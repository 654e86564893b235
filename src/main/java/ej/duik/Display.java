package ej.duik;

import bosA.bosA.bosB.BinaryIo;
import ej.duik.platform.MutableImage;
import ej.duik.platform.Platform;

/**
 * A pixel display of realWidth x realHeight pixels in 15-bit RGB 5-5-5, painted scaled to the
 * display's width and height. Its offscreens are found by the ids that
 * {@link ScreenSimulator#allocateOffscreenId(Display)} hands out.
 */
public class Display extends Screen
{
    /**
     * The color the skin and the offscreens start filled with.
     */
    public int initialColor;

    /**
     * The offscreens of this display, indexed by their id.
     */
    public Offscreen[] associatedOffscreens = new Offscreen[0];

    /**
     * What the display should show; the skin moves toward it when a ResidualDisplayThread runs.
     */
    public MutableImage wantedImage;

    /**
     * The greatest change per color channel and per pass of the afterglow.
     */
    public byte residualFactor;

    protected int realWidth;
    protected int realHeight;

    /**
     * Called after the display's properties have been set: creates the skin and the wanted image,
     * both opaque and of the display's real size.
     */
    public void postInitialize()
    {
        super.postInitialize();
        // Skin and wanted image start equal: same real size, same initial color, no alpha.
        setSkin(Platform.instance.createMutableImage(realWidth, realHeight, initialColor, false));
        wantedImage = Platform.instance.createMutableImage(realWidth, realHeight, initialColor, false);
    }// postInitialize()

    public void setRealWidth(int realWidth)
    {
        this.realWidth = realWidth;
    }

    public void setRealHeight(int realHeight)
    {
        this.realHeight = realHeight;
    }

    public void setInitialColor(int initialColor)
    {
        this.initialColor = initialColor;
    }

    public void setResidualFactor(byte residualFactor)
    {
        this.residualFactor = residualFactor;
    }

    /**
     * @return the number of pixel columns of the display
     */
    public int getRealWidth()
    {
        return realWidth;
    }

    /**
     * @return the number of pixel lines of the display
     */
    public int getRealHeight()
    {
        return realHeight;
    }

    /**
     * Opens a new offscreen filled with the initial color.
     *
     * @return the offscreen identifier, its index in associatedOffscreens
     */
    public int openOffscreen(int width, int height)
    {
        final int id = ScreenSimulator.allocateOffscreenId(this);
        // The array grows only to id + 1. From length 2, id 4 gives length 5 with slots 2 and 3
        // null.
        if (id >= associatedOffscreens.length)
        {
            final Offscreen[] array = new Offscreen[id + 1];
            System.arraycopy(associatedOffscreens, 0, array, 0, associatedOffscreens.length);
            associatedOffscreens = array;
        }
        // Replaces whatever offscreen held this id before.
        associatedOffscreens[id] = new Offscreen(this, width, height);
        return id;
    }// openOffscreen(int,int)

    /**
     * Loads the pixels of an immutable image into an offscreen. The data starts with a 2-byte
     * header whose first byte is the format: a BITMAP holds width * height 16-bit little-endian
     * display colors, row by row; an RLE1 offscreen reads its own runs.
     */
    public void loadImmutableImage(Offscreen offscreen, int width, int height, byte[] data)
    {
        // Any other format leaves the offscreen untouched here.
        if (data[0] == OldImmutableImageSupport.BITMAP)
        {
            int pos = OldImmutableImageSupport.HEADER_SIZE;
            for (int y = 0; y < height; y++)
            {
                // Two bytes per pixel, so data must hold HEADER_SIZE + 2 * width * height bytes.
                // With the 2-byte header, a 3x2 bitmap needs 14.
                for (int x = 0; x < width; x++, pos += 2)
                {
                    offscreen.drawPixel(x, y, toOffscreenColor(BinaryIo.readU2(data, pos)));
                }
            }
        }
    }// loadImmutableImage(Offscreen,int,int,byte[])

    /**
     * @param color
     *            a 0xRRGGBB color (an alpha byte is ignored)
     * @return the display color, 15-bit RGB 5-5-5
     */
    public int fromOffscreenColor(int color)
    {
        // Keeps the top 5 bits of each channel, and the masks drop the alpha byte. Example:
        // 0xFF8040 gives red 31, green 16 and blue 8, that is 0x7E08.
        return ((color >> 9) & 0x7C00) | ((color >> 6) & 0x03E0) | ((color >> 3) & 0x001F);
    }

    /**
     * @param rgb15
     *            a display color, 15-bit RGB 5-5-5
     * @return the opaque 0xFFRRGGBB color, each 5-bit channel widened to 8 bits
     */
    public int toOffscreenColor(int rgb15)
    {
        final int r = (rgb15 >> 10) & 0x1F;
        final int g = (rgb15 >> 5) & 0x1F;
        final int b = rgb15 & 0x1F;
        // Each channel's top 3 bits refill its low ones, so 31 widens to 255 and 0 to 0. 0x7E08
        // gives 0xFFFF8442, not 0xFFFF8040, so the round trip is not exact.
        return 0xFF000000 | (r << 3 | r >> 2) << 16 | (g << 3 | g >> 2) << 8 | (b << 3 | b >> 2);
    }

    /**
     * @see #toOffscreenColor(int)
     */
    public int displayColorToMicroUIColor(int rgb15)
    {
        return toOffscreenColor(rgb15);
    }
}// Display
