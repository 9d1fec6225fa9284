/*
 * Decodes RGB samples into opaque pixels. Each pixel is three bytes for 32-bit ARGB output, or six
 * bytes holding three big-endian 16-bit channels for 64-bit output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;

public class Rgb24Decoder extends EntityData {
    public Rgb24Decoder(PixelProcessor p, ImageInfo pixelFormat) {
        super(p, pixelFormat);
    }

    @Override
    protected int[] decodeInts(byte[] data) {
        // Expects a whole number of pixels; for example, 6 bytes give 2 pixels.
        int[] result = new int[data.length / 3];
        int j = 0;

        for (int i = 0, length = data.length; i < length; i += 3) {
            // Example: bytes 0x11, 0x22, 0x33 give 0xFF112233.
            result[j++] = 0xff000000 | ((data[i] & 0xff) << 16) | ((data[i + 1] & 0xff) << 8) | (data[i + 2] & 0xff);
        }
        return result;
    }

    @Override
    protected long[] decodeLongs(byte[] data) {
        int length = data.length;
        long[] result = new long[length / 6];

        int j = 0;

        for (int i = 0; i < length; i += 6) {
            long red = (((long)data[i] & 0xff) << 8) | ((long)data[i + 1] & 0xff);
            long green = (((long)data[i + 2] & 0xff) << 8) | ((long)data[i + 3] & 0xff);
            long blue = (((long)data[i + 4] & 0xff) << 8) | ((long)data[i + 5] & 0xff);

            // Alpha is fixed at 0xFFFF. Red fills bits 32 to 47, green bits 16 to 31, and blue
            // bits 0 to 15.
            result[j++] = 0xffff000000000000L | (red << 32) | (green << 16) | blue;
        }

        return result;
    }
}
