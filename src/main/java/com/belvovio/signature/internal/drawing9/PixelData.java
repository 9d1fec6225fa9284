/*
 * Holds pixel bytes, a mask, an alpha flag and the image width and height, all set once in the
 * constructor.
 */
package com.belvovio.signature.internal.drawing9;

public class PixelData
{
    private final byte[] pixels;

    public final byte[] getPixels()
    {
        return pixels;
    };

    private final byte[] mask;

    public final byte[] getMask()
    {
        return mask;
    }

    private final boolean hasAlpha;

    public final boolean getHasAlpha()
    {
        return hasAlpha;
    }

    private final int width;

    public final int getWidth()
    {
        return width;
    }

    private final int height;

    public final int getHeight()
    {
        return height;
    }

    /**
     * Nothing is validated: null arrays are accepted, and array lengths are not checked against
     * width and height.
     */
    public PixelData(byte[] pixels, byte[] mask, boolean hasAlpha, int width, int height)
    {
        this.pixels = pixels;
        this.mask = mask;
        this.hasAlpha = hasAlpha;
        this.width = width;
        this.height = height;
    }
}
