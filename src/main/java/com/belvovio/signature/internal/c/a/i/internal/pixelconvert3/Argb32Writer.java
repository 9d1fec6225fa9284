/*
 * Splits each packed ARGB int into four bytes ordered R, G, B, A, the reverse of the ARGB reader,
 * and the base writer passes the result to the wrapped byte sink.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ColorSpace2;

/**
 * Used to write ARGB32 data into 4 byte RGBA format.
 */
public class Argb32Writer extends PixelWriter
{
    public Argb32Writer(ColorSpace2 sink)
    {
        super(sink);
    }

    /**
     * index advances by four per pixel so the output is exactly four times the input length;
     * 0x280A141E becomes 10, 20, 30, 40 with alpha written last.
     */
    @Override
    protected byte[] toBytes(int[] data)
    {
        byte[] output = new byte[data.length * 4];
        for (int index = 0, i = 0; i < data.length; i++)
        {
            int argb = data[i];
            output[index + 3] = (byte) ((argb >> 24) & 0xff);
            output[index] = (byte) ((argb >> 16) & 0xff);
            output[index + 1] = (byte) ((argb >> 8) & 0xff);
            output[index + 2] = (byte) (argb & 0xff);
            index += 4;
        }
        return output;
    }
}
