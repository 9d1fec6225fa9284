/*
 * Reduces packed ARGB ints to gray plus alpha byte pairs, weighting red, green and blue into one
 * luminance byte and keeping alpha as it is.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ColorSpace2;

/**
 * Used to write ARGB32 data into 2 byte gray-alpha format.
 */
public class GrayAlphaWriter extends PixelWriter
{
    public GrayAlphaWriter(ColorSpace2 sink)
    {
        super(sink);
    }

    /**
     * Gray is 0.21 R + 0.71 G + 0.07 B, clamped to 0..255 before the byte cast; the weights sum to
     * 0.99, so pure white gives 252.45 rather than 255, and alpha follows as the second byte of
     * the pair.
     */
    @Override
    protected byte[] toBytes(int[] data)
    {
        byte[] output = new byte[data.length * 2];
        for (int i = 0, index = 0; i < data.length; ++i)
        {
            int argb = data[i];
            int a = ((argb >> 24) & 0xff);
            output[index++] =
                (byte) MathUtils.max(0.0, MathUtils.min(255.0,
                                                                                (0.21 * ((argb >> 16) & 0xff)) + (0.71*((argb >> 8) & 0xff)) + (0.07 * (argb & 0xff))));
            output[index++] = ((byte) a);
        }
        return output;
    }
}
