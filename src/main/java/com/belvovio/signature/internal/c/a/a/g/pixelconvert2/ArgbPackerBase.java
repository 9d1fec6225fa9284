package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.e.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorToRawChannelConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;

/**
 * Base implementation of the pixel color converter (without Alpha).
 */
public class ArgbPackerBase implements ColorToRawChannelConverter
{

    /**
     * Indexed by channel id: 0 is red, 1 is green, 2 is blue and 3 is alpha. The alpha shift is
     * here for readers.
     */
    public static final int[ ] channelShifts = {
            /*red*/16/*green*/
            , 8/*blue*/
            , 0/*alpha*/
            , 24};

    /**
     * Reads samples from the pointed in input Color array starting with
     * {@code colorIndex} and converts it to raw bytes.
     * Length of the each sample is defined by the specific implementation.
     * 
     * @param argb32Color Array to read colors from.
     * @param argb32Index Index in array to read from.
     * @param lenPixel Amount of pixels to read from array.
     * @return Array of raw channel samples according to specific implementation.
     * @throws ArgumentNullException2, ArgumentOutOfRangeException2
     */
    @Override
    public byte[ ] toRawChannels(int[ ] argb32Color, int argb32Index, int lenPixel)
    {
        if (argb32Color == null)
        {
            throw new ArgumentNullException2("colors");
        }
        // Rejects a range that ends past the end of the array.
        if (argb32Index + lenPixel > argb32Color.length)
        {
            throw new ArgumentOutOfRangeException2("colorIndex");
        }

        // Three bytes per pixel, taken from the RGB 24bpp channel count. Alpha is dropped.
        byte[ ] bytes = new byte[ lenPixel * PixelFormat2.getRgb24Bpp().getChannelCount()];

        int currentByte;
        int colorIndex;
        int argbColor;
        byte red;
        byte green;
        byte blue;

        for (int i = 0; i < lenPixel; i++)
        {
            currentByte = i * PixelFormat2.getRgb24Bpp().getChannelCount();
            colorIndex = argb32Index + i;
            argbColor = argb32Color[ colorIndex];

            red = (byte) ((argbColor >> 16) & 0xFF);
            green = (byte) ((argbColor >> 8) & 0xFF);
            blue = (byte) ((argbColor >> 0) & 0xFF);

            // Output order per pixel is R, G, B. For example, 0x80FF0010 gives FF 00 10.
            bytes[ currentByte++] = red;
            bytes[ currentByte++] = green;
            bytes[ currentByte++] = blue;
        }

        return bytes;
    }
}
