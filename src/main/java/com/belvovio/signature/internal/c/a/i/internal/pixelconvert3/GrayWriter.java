/*
 * Collapses packed ARGB ints to a single gray byte per pixel, discarding alpha.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ColorSpace2;

/**
 * Used to write ARGB32 data into 1 byte gray output.
 */
public class GrayWriter extends PixelWriter
{
    public GrayWriter(ColorSpace2 sink)
    {
        super(sink);
    }

    /**
     * Uses the same 0.21, 0.71, 0.07 weights as the gray-alpha writer, clamped to 0..255 before
     * the byte cast; pure red 0xFFFF0000 weighs 0.21 * 255 = 53.55 before the cast.
     */
    @Override
    protected byte[] toBytes(int[] data)
    {
        byte[] output = new byte[data.length];
        for (int i = 0; i < data.length; ++i)
        {
            int argb = data[i];
            output[i] =
                (byte) MathUtils.max(0.0, MathUtils.min(255.0,
                                                                                (0.21 * ((argb >> 16) & 0xff)) + (0.71 * ((argb >> 8) & 0xff)) + (0.07 * (argb & 0xff))));
        }
        return output;
    }
}
