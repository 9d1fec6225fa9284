/*
 * Encodes ARGB ints as two bytes per pixel for the wrapped raw-data loader: a weighted gray level
 * first, then the unchanged alpha.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Converts incoming ARGB pixels to Gray-Alpha format.
 *
 */
public class ArgbToGrayAlphaLoader extends AbstractArgb32Loader {
    public ArgbToGrayAlphaLoader(IPartialRawDataLoader loader)
    {
        super(loader);
    }

    @Override
    protected byte[] encode(int[] pixels)
    {
        int count = pixels.length;
        byte[] result = new byte[count << 1];
        for (int i = 0, index = 0; i < count; i++)
        {
            int p = pixels[i];
            int a = (int)((p >> 24) & 0xff); // alpha

            int r = (int)((p >> 16) & 0xff); // red (0...255)
            int g = (int)((p >> 8) & 0xff);  // green (0...255)
            int b = (int)(p & 0xff);         // blue (0...255)

            // The weights add up to 0.99, so pure white gives 252.45 before escape_double and the
            // int cast, and the cast drops any fraction.
            int y = (int)(TypeHelper.escape_double(0.21 * r + 0.71 * g + 0.07 * b)); // grayscale (0...255)
            result[index++] = (byte) y;
            result[index++] = (byte) a;
        }

        return result;
    }
}
