package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.e.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorToRawChannelConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;

/**
 * Base implementation of the pixel color converter (with Alpha).
 */
public class ArgbToBytesWriter implements ColorToRawChannelConverter
{

    /**
     * Indexed by channel id: 0 is red, 1 is green, 2 is blue and 3 is alpha.
     */
    public static final int[ ] channelShifts = {

        16,

        8,
        0,
        24
    };

    /**
     * Reads samples from the pointed in input Color array starting with
     * {@code colorIndex} and converts it to raw bytes.
     * Length of the each sample is defined by the specific implementation.
     * 
     * @param argb32Color Array to read colors from.
     * @param argb32Index Index in array to read from.
     * @param lenPixel Number of pixels to read from array.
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

        // Four bytes per pixel, one for each entry in channelShifts.
        byte[ ] bytes = new byte[ lenPixel * channelShifts.length];

        int i;
        int currentByte;
        int colorIndex;
        int argbColor;
        byte red;
        byte green;
        byte blue;
        byte alpha;

        for (i = 0; i < lenPixel; i++)
        {
            // The stride comes from the CMYK channel count. It must match the four bytes written
            // per pixel, or pixels overlap or overrun the array.
            currentByte = i * PixelFormat2.getCmyk().getChannelCount();
            colorIndex = argb32Index + i;
            argbColor = argb32Color[ colorIndex];

            red = (byte) ((argbColor >> 16) & 0xFF);
            green = (byte) ((argbColor >> 8) & 0xFF);
            blue = (byte) ((argbColor >> 0) & 0xFF);
            alpha = (byte) ((argbColor >> 24) & 0xFF);

            // Output order per pixel is R, G, B, A. For example, 0x80FF0010 gives FF 00 10 80.
            bytes[ currentByte++] = red;
            bytes[ currentByte++] = green;
            bytes[ currentByte++] = blue;
            bytes[ currentByte++] = alpha;
        }

        return bytes;
    }
}
