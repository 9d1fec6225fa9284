/*
 * Decodes gray-alpha byte pairs into ARGB pixels for a pixel consumer, copying the gray level into
 * red, green and blue and the second sample into alpha.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.png2.PngSettings;

/**
 * Loads GrayAlpha data and provides Argb data to the caller
 *
 */
public class GrayAlphaToArgbLoader extends AbstractRawDataLoader {
    public GrayAlphaToArgbLoader(IPartialArgb32PixelLoader loader, PngSettings pixelFormat)
    {
        super(loader, pixelFormat);
    }

    @Override
    protected int[] decode(byte[] data)
    {
        int[] pixels = new int[data.length >> 1];
        int i = 0;
        for (int x = 0; x < data.length; x += 2)
        {
            // Byte 0 is gray and byte 1 is alpha: the pair 40 80 becomes 0x80404040.
            pixels[i++] = (((data[x + 1] & 0xFF) << 24) | ((data[x + 0] & 0xFF) << 16) |
                ((data[x + 0] & 0xFF) << 8) | (data[x + 0] & 0xFF));
        }
        return pixels;
    }

    @Override
    protected long[] decode64(byte[] data) {
        long[] word64 = new long[data.length/4];
        int i = 0;
        for (int x = 0; x < data.length; x += 4) {
            // In the 16-bit layout each sample takes two bytes, high byte first. gray1 fills the
            // three color channels, and gray2, the alpha sample, fills the top 16 bits.
            long gray1 = (data[x + 0] & 0xff) << 8 | (data[x + 1] & 0xff);
            long gray2 = (data[x + 2] & 0xff) << 8 | (data[x + 3] & 0xff);

            // the first sample is the gray level, the second one is alpha
            word64[i++] = (((gray2) << 48) | (gray1 << 32) | (gray1 << 16) | gray1);
        }
        return word64;
    }
}
