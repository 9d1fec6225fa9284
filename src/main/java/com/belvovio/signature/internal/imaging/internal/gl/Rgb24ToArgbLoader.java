/*
 * Decodes RGB bytes into opaque ARGB pixels for a pixel consumer. It uses three bytes per 32-bit
 * pixel, or six bytes per 64-bit pixel with 16-bit channels when the base class picks the 16-bit
 * route.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.png2.PngSettings;

/**
 * Loads Rgb24 data and provides Argb data to the caller
 *
 */
public class Rgb24ToArgbLoader extends AbstractRawDataLoader {
    public Rgb24ToArgbLoader(IPartialArgb32PixelLoader loader, PngSettings pixelFormat)
    {
        super(loader, pixelFormat);
    }

    @Override
    protected int[] decode(byte[] data)
    {
        int[] pixels = new int[data.length/3];
        int length = data.length;
        int i = 0;
        for (int x = 0; x < length; x += 3)
        {
            // Alpha is forced to 0xff: bytes FF 40 20 become 0xFFFF4020. The input length is
            // expected to be a multiple of 3.
            pixels[i++] = (int)(0xff000000 | ((data[x] & 0xFF) << 16) | ((data[x + 1] & 0xFF) << 8) | (data[x + 2] & 0xFF));
        }
        return pixels;
    }

    @Override
    protected long[] decode64(byte[] data) {
        long[] word64 = new long[data.length/6];
        int i = 0;

        for (int x = 0; x < data.length; x += 6) {
            long red = (data[x + 0] & 0xff) << 8 | (data[x + 1] & 0xff);
            long green = (data[x + 2] & 0xff) << 8 | (data[x + 3] & 0xff);
            long blue = (data[x + 4] & 0xff) << 8 | (data[x + 5] & 0xff);

            // Channels are read high byte first and alpha is set to 0xffff, the inverse of
            // Rgb24Argb64Loader.encode64 apart from the dropped alpha.
            word64[i++] = (0xffff000000000000L | (red << 32) | (green << 16) | blue);
        }

        return word64;
    }
}
