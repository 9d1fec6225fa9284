/*
 * Packs four-byte blue, green, red, unused pixels into two-byte 5-5-5 pixels, written low byte
 * first.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb32ToRgb15 extends ColorConverter
{
    @Override
    protected void convertRegion(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize)
    {
        for (int k = 0; k < height; k++)
        {
            int m = dataOffset + Rgb32ToRgb15.this.lineSize * k;
            int n = outputDataOffset + k * lineSize;
            for (int pos = 0; pos < width; pos++)
            {

                byte b = data[(m + pos * 4 + 0)];
                byte g = data[(m + pos * 4 + 1)];
                byte r = data[(m + pos * 4 + 2)];

                // Scale each 8-bit channel down to 5 bits (255 / 31).
                double newR = (r & 0xFF) / 8.225806451612904D;


                double newG = (g & 0xFF) / 8.225806451612904D;


                double newB = (b & 0xFF) / 8.225806451612904D;

                // Blue fills bits 0-4, green 5-9 and red 10-14, leaving bit 15 at 0, and each mask
                // keeps a field to five bits. Red 128 gives about 15.56, plus 0.5 is 16.06, so 16
                // << 10 = 0x4000, written as bytes 0x00, 0x40.
                int res = 0x1F & TypeHelper.toInt(Double.valueOf(newB + 0.5D), 14);
                res |= (0x1F & TypeHelper.toInt(Double.valueOf(newG + 0.5D), 14)) << 5;
                res |= (0x1F & TypeHelper.toInt(Double.valueOf(newR + 0.5D), 14)) << 10;

                outputData[(n++)] = ((byte)(res & 0xFF));
                outputData[(n++)] = ((byte)((res & 0xFF00) >> 8));
            }
        }
    }
}
