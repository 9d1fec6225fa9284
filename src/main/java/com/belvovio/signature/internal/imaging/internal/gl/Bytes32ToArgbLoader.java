/*
 * Decodes RGBA byte data back into ARGB pixels for a pixel consumer. It uses four bytes per 32-bit
 * pixel, or eight bytes per 64-bit pixel with 16-bit channels when the base class picks the 16-bit
 * route.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.png2.PngSettings;

/**
 * Loads Bytes32 data and provides Argb data to the caller
 *
 */
public class Bytes32ToArgbLoader extends AbstractRawDataLoader {
    public Bytes32ToArgbLoader(IPartialArgb32PixelLoader loader, PngSettings pixelFormat)
    {
        super(loader, pixelFormat);
    }

    @Override
    protected int[] decode(byte[] data)
    {
        int[] pixels = new int[data.length/4];
        int i = 0;
        for (int x = 0; x < data.length; x += 4)
        {
            // Bytes R, G, B, A move alpha to the top: FF 40 20 80 becomes 0x80FF4020. The input
            // length is expected to be a multiple of 4.
            pixels[i++] = (int)(((data[x + 3] & 0xFF) << 24) | ((data[x] & 0xFF) << 16) | ((data[x + 1] & 0xFF) << 8) | (data[x + 2] & 0xFF));
        }
        return pixels;
    }

    @Override
    protected long[] decode64(byte[] data) {
        long[] word64 = new long[data.length/8];
        int i = 0;
        for (int x = 0; x < data.length; x += 8) {
            long p1 = ((data[x + 0] & 0xffL) << 8) | ((data[x + 1] & 0xffL));
            long p2 = ((data[x + 2] & 0xffL) << 8) | ((data[x + 3] & 0xffL));
            long p3 = ((data[x + 4] & 0xffL) << 8) | ((data[x + 5] & 0xffL));
            long p4 = ((data[x + 6] & 0xffL) << 8) | ((data[x + 7] & 0xffL));

            // Each channel is read high byte first. Alpha (p4) goes to the top 16 bits, then R, G,
            // B, matching the layout Argb32Argb64Loader.encode64 writes.
            word64[i++] = ((p4 << 48) | (p1 << 32) | (p2 << 16) | p3);
        }
        return word64;
    }
}
