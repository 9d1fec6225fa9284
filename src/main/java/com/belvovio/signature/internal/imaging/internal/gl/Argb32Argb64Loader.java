/*
 * Encodes pixels as RGBA bytes for a raw-data loader. 32-bit ARGB ints become four bytes per pixel
 * and 64-bit pixels become eight, with alpha moved from first to last in both cases.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;

/**
 * Converts incoming Argb32 and Argb64 pixels to RGBA byte data.
 *
 */
public class Argb32Argb64Loader extends AbstractArgb64Loader
{
    public Argb32Argb64Loader(IPartialRawDataLoader loader) {
        super(loader);
    }

    @Override
    protected byte[] encode(int[] pixels) {
        byte[] result = new byte[pixels.length * 4];
        for (int i = 0, e = 0; i < pixels.length; i++)
        {
            int p = pixels[i];
            // Alpha goes last: 0x80FF4020 becomes the bytes FF 40 20 80.
            result[e + 3] = (byte) ((p >> 24) & 0xff);
            result[e] = (byte) ((p >> 16) & 0xff);
            result[e + 1] = (byte) ((p >> 8) & 0xff);
            result[e + 2] = (byte) (p & 0xff);
            e += 4;
        }
        return result;
    }

    @Override
    protected byte[] encode64(long[] pixels) {
        byte[] result = new byte[pixels.length * 4 * 2];

        for (int i = 0, e = 0; i < pixels.length; i++) {
            long p = pixels[i];

            // The 64-bit pixel holds 16-bit A, R, G, B from high to low bits; each channel is
            // written high byte first, so the output is R R G G B B A A.
            result[e + 6] = (byte)((p >> 56) & 0xffL);
            result[e + 7] = (byte)((p >> 48) & 0xffL);
            result[e + 0] = (byte)((p >> 40) & 0xffL);
            result[e + 1] = (byte)((p >> 32) & 0xffL);
            result[e + 2] = (byte)((p >> 24) & 0xffL);
            result[e + 3] = (byte)((p >> 16) & 0xffL);
            result[e + 4] = (byte)((p >> 8) & 0xffL);
            result[e + 5] = (byte)(p & 0xffL);

            e += 8;
        }
        return result;
    }
}
