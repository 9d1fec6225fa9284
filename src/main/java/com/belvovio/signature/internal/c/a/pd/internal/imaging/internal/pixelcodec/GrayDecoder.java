/*
 * Expands gray samples into opaque pixels, copying the value into red, green and blue. Each pixel
 * is one byte for 32-bit ARGB output, or one big-endian 16-bit word for 64-bit output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;

public class GrayDecoder extends EntityData {
    public GrayDecoder(PixelProcessor p, ImageInfo pixelFormat) {
        super(p, pixelFormat);
    }

    @Override
    protected int[] decodeInts(byte[] data) {
        int[] result = new int[data.length];
        for (int i = 0; i < data.length; i++)
            result[i] = 0xff000000 | ((data[i] & 0xff) << 16) | ((data[i] & 0xff) << 8) | (data[i] & 0xff);

        return result;
    }

    @Override
    protected long[] decodeLongs(byte[] data) {
        int length = data.length;
        long[] result = new long[length / 2];
        int j = 0;

        for (int i = 0; i < length; i += 2) {
            long value = (((long)data[i] & 0xff) << 8) | ((long)data[i + 1] & 0xff);
            // Alpha is always 0xFFFF. Example: bytes 0x12, 0x34 give 0xFFFF123412341234.
            result[j++] = 0xffff000000000000L | (value << 32) | (value << 16) | value;
        }

        return result;
    }
}
