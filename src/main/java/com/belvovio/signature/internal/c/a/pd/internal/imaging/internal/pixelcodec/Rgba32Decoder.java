/*
 * Decodes RGBA samples, stored as red, green, blue, alpha, into pixels with alpha moved to the
 * top. Each pixel is four bytes for 32-bit ARGB output, or eight bytes of big-endian 16-bit
 * channels for 64-bit output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;

public class Rgba32Decoder extends EntityData {
    public Rgba32Decoder(PixelProcessor p, ImageInfo pixelFormat) {
        super(p, pixelFormat);
    }

    @Override
    protected int[] decodeInts(byte[] data) {
        int[] result = new int[data.length / 4];
        int j = 0;
        for (int i = 0; i < data.length; i += 4)
            result[j++] =
                    (((data[i + 3] & 0xff) << 24) |
                     ((data[i] & 0xff) << 16) |
                     ((data[i + 1] & 0xff) << 8) |
                     ((data[i + 2] & 0xff)
                    ));

        return result;
    }

    @Override
    protected long[] decodeLongs(byte[] data) {
        int length = data.length;
        long[] result = new long[length / 8];
        int j = 0;

        for (int i = 0; i < length; i += 8) {
            long red = (((long)data[i] & 0xff) << 8) | ((long)data[i + 1] & 0xff);
            long green = (((long)data[i + 2] & 0xff) << 8) | ((long)data[i + 3] & 0xff);
            long blue = (((long)data[i + 4] & 0xff) << 8) | ((long)data[i + 5] & 0xff);
            long alpha = (((long)data[i + 6] & 0xff) << 8) | ((long)data[i + 7] & 0xff);

            // Unlike the other decoders here, alpha comes from the data, the fourth 16-bit word,
            // instead of being fixed at 0xFFFF.
            result[j++] = (alpha << 48) | (red << 32) | (green << 16) | blue;
        }

        return result;
    }
}
