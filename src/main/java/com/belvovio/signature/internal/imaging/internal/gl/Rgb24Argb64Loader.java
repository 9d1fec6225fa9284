/*
 * Encodes pixels as RGB bytes for a raw-data loader, dropping alpha. 32-bit ARGB ints become three
 * bytes per pixel, and 64-bit pixels with 16-bit channels become six.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;

/**
 * Converts incoming Argb32 and Argb64 pixels to Rgb24 and Rgb48 data.
 *
 */
public class Rgb24Argb64Loader extends AbstractArgb64Loader
{

    public Rgb24Argb64Loader(IPartialRawDataLoader loader)
    {
        super(loader);
    }

    @Override
    protected byte[] encode(int[] pixels){
        byte[] bgr = new byte[pixels.length * 3];
        {
            int i = 0;
            for (int p : pixels){
                // Bytes are written in R, G, B order: 0x80FF4020 becomes FF 40 20.
                bgr[i] = (byte)((p >> 16) & 0xff);
                bgr[i + 1] = (byte)((p >> 8) & 0xff);
                bgr[i + 2] = (byte)(p & 0xff);

                i += 3;
            }
        }
        return bgr;
    }

    @Override
    protected byte[] encode64(long[] pixels) {
        byte[] result = new byte[pixels.length * 3 * 2];
        int i = 0;

        for (long pixel : pixels) {
            // Bits 47..0 hold 16-bit R, G, B, each written high byte first. The alpha in the top
            // 16 bits is skipped, giving the layout Rgb24ToArgbLoader.decode64 reads back.
            result[i + 0] = (byte)((pixel >> 40) & 0xffL);
            result[i + 1] = (byte)((pixel >> 32) & 0xffL);
            result[i + 2] = (byte)((pixel >> 24) & 0xffL);
            result[i + 3] = (byte)((pixel >> 16) & 0xffL);
            result[i + 4] = (byte)((pixel >> 8) & 0xffL);
            result[i + 5] = (byte)(pixel & 0xffL);

            i += 6;
        }
        return result;
    }
}
