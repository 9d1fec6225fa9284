/*
 * Expands each gray pixel into three equal bytes, reading two-byte source pixels and using only
 * the first byte of each.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

public class GrayToRgb extends ColorConverter
{
    @Override
    protected void convertRegion(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize)
    {
        for (int k = 0; k < height; k++)
        {
            int ix = dataOffset + GrayToRgb.this.lineSize * k;
            int index = outputDataOffset + k * lineSize;

            for (int x = 0; x < width; x++)
            {
                byte v = data[ix];
                outputData[(index++)] = v;
                outputData[(index++)] = v;
                outputData[(index++)] = v;
                // Steps over the second byte of each source pixel.
                ix += 2;
            }
        }
    }
}
