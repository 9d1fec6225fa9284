/*
 * Decodes gray-plus-alpha samples and copies the gray value into red, green and blue. At 8 bits
 * each pixel is two bytes, gray then alpha. At 16 bits it is four bytes, holding two big-endian
 * words.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelcodec;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelProcessor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.png3.ImageInfo;

public class GrayAlphaDecoder extends EntityData {
    public GrayAlphaDecoder(PixelProcessor p, ImageInfo pixelFormat) {
        super(p, pixelFormat);
    }

    @Override
    protected int[] decodeInts(byte[] data) {
        int[] result = new int[data.length >> 1];
        int j = 0;

        for (int i = 0; i < data.length; i += 2) {
            // Example: bytes 0x80, 0x40 give 0x40808080, with alpha taken from the second byte.
            result[j++] = (((data[i + 1] & 0xff) << 24) | ((data[i] & 0xff) << 16) | ((data[i] & 0xff) << 8) | (data[i] & 0xff));
        }

        return result;
    }

    @Override
    protected long[] decodeLongs(byte[] data) {
        int length = data.length;
        long[] result = new long[length / 4];
        int j = 0;

        for (int i = 0; i < length; i += 4) {
            long N = (((long)data[i] & 0xff) << 8) | ((long)data[i + 1] & 0xff);
            long A = (((long)data[i + 2] & 0xff) << 8) | ((long)data[i + 3] & 0xff);
            // Example: bytes 12 34 FF FF give 0xFFFF123412341234.
            result[j++] = (A << 48) | (N << 32) | (N << 16) | N;
        }

        return result;
    }
}
