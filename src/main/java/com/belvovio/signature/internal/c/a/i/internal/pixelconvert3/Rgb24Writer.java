/*
 * Splits packed ARGB ints into three bytes each, red, green then blue, dropping alpha.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert3;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.pipeline.ColorSpace2;

/**
 * Used to write ARGB32 data into 3 byte RGB format.
 */
public class Rgb24Writer extends PixelWriter
{
    public Rgb24Writer(ColorSpace2 sink)
    {
        super(sink);
    }

    /**
     * Output is three times the pixel count; 0x80FF8000 becomes 255, 128, 0 and its alpha 0x80 is
     * lost, so translucency does not survive a round trip through this writer.
     */
    @Override
    protected byte[] toBytes(int[] data)
    {
        byte[] output = new byte[data.length * 3];
        for (int index = 0, i = 0; i < data.length; i++)
        {
            int argb = data[i];
            output[index] = (byte) ((argb >> 16) & 0xff);
            output[index + 1] = (byte) ((argb >> 8) & 0xff);
            output[index + 2] = (byte) (argb & 0xff);
            index += 3;
        }
        return output;
    }
}
