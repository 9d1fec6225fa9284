/*
 * Decodes grayscale bytes into opaque ARGB pixels for a pixel consumer, using one byte per 32-bit
 * pixel or two bytes per 64-bit pixel.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.png2.PngSettings;

/**
 * Loads Grayscale data and provides Argb data to the caller
 *
 */
public class GrayToArgbLoader extends AbstractRawDataLoader {
    public GrayToArgbLoader(IPartialArgb32PixelLoader loader, PngSettings pixelFormat)
    {
        super(loader, pixelFormat);
    }

    @Override
    protected int[] decode(byte[] data) {
        int[] pixels = new int[data.length];
        for (int x = 0; x < data.length; x++) // grayscale (0...255)
        {
            // Alpha is forced to 0xff and the gray value is copied into R, G and B: byte 40
            // becomes 0xFF404040.
            pixels[x] = (int)(0xff000000 | ((data[x] & 0xFF) << 16) | ((data[x] & 0xFF) << 8) | (data[x] & 0xFF));
        }
        return pixels;
    }

    @Override
    protected long[] decode64(byte[] data) {
        long[] pixels = new long[data.length/2];
        int i = 0;
        for (int x = 0; x < data.length; x += 2) // grayscale (0...65535)
        {
            long gray = (data[x + 0] & 0xff) << 8 | (data[x + 1] & 0xff);
            // The 16-bit gray is read high byte first and alpha is set to 0xffff; bytes 12 34 give
            // 0xFFFF123412341234.
            pixels[i++] = (0xffff000000000000L | (gray << 32) | (gray << 16) | gray);
        }
        return pixels;
    }
}
