/*
 * Encodes ARGB ints as four bytes per pixel in R, G, B, A order for the wrapped raw-data loader,
 * the layout Bytes32ToArgbLoader.decode reads back.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;

/**
 * Converts incoming ARGB pixels to Bytes32 format.
 *
 */
public class ArgbToBytes32Loader extends AbstractArgb32Loader
{
    public ArgbToBytes32Loader(IPartialRawDataLoader loader)
    {
        super(loader);
    }

    @Override
    protected byte[] encode(int[] pixels)
    {
        byte[] result = new byte[pixels.length * 4];
        for (int i = 0, e = 0; i < pixels.length; i++)
        {
            int p = pixels[i];

            // For example, 0x80FF4020 is written as FF 40 20 80.
            result[e + 3] = (byte) ((p >> 24) & 0xff);
            result[e] = (byte) ((p >> 16) & 0xff);
            result[e + 1] = (byte)((p >> 8) & 0xff);
            result[e + 2] = (byte)(p & 0xff);
            e += 4;
        }
        return result;
    }
}
