/*
 * Encodes ARGB ints as three bytes per pixel in R, G, B order for the wrapped raw-data loader,
 * dropping alpha; 0x80FF4020 becomes FF 40 20.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;

/**
 * Converts incoming Argb32 pixels to the Rgb24 pixels.
 *
 */
public class ArgbToRgb24Loader extends AbstractArgb32Loader
{

    public ArgbToRgb24Loader(IPartialRawDataLoader loader)
    {
        super(loader);
    }

    @Override
    protected byte[] encode(int[] pixels)
    {
        byte[] result = new byte[pixels.length * 3];
        for (int i = 0, e = 0; i < pixels.length; i++)
        {
            int p = pixels[i];
            result[e] = (byte) ((p >> 16) & 0xff);
            result[e + 1] = (byte) ((p >> 8) & 0xff);
            result[e + 2] = (byte) (p & 0xff);
            e += 3;
        }
        return result;
    }
}
