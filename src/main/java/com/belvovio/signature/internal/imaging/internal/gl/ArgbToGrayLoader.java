/*
 * Encodes ARGB ints as one gray byte per pixel for the wrapped raw-data loader, discarding alpha.
 */
package com.belvovio.signature.internal.imaging.internal.gl;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Converts incoming ARGB pixels to Grayscale format.
 *
 */
public class ArgbToGrayLoader extends AbstractArgb32Loader {
    public ArgbToGrayLoader(IPartialRawDataLoader loader)
    {
        super(loader);
    }

    @Override
    protected byte[] encode(int[] pixels) {
        byte[] result = new byte[pixels.length];
        {
            for (int i = 0; i < pixels.length; i++){
                int p = pixels[i];
                int r = (int)((p >> 16) & 0xff); // red (0...255)
                int g = (int)((p >> 8) & 0xff);  // green (0...255)
                int b = (int)(p & 0xff);         // blue (0...255)

                // This uses the same weighted sum as the gray-alpha encoder: with weights
                // totalling 0.99, a mid gray of 128 in each channel gives 126.72 before
                // escape_double and the int cast.
                int y = (int)(TypeHelper.escape_double(0.21 * r + 0.71 * g + 0.07 * b)); // grayscale (0...255)
                result[i] = (byte) y;
            };
        };
        return result;
    }
}
