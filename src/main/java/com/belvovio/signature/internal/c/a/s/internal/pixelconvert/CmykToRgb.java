/*
 * Reads three bytes per pixel and takes each as one minus byte/255. It pulls out the smallest of
 * the three as a fourth component and writes four bytes per pixel: the three rescaled remainders
 * followed by that minimum, each clamped to 0..255.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import static com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.abs;
import static com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.max;
import static com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min;

import com.belvovio.signature.internal.util2.TypeHelper;

public class CmykToRgb extends ColorConverter
{
    @Override
    protected void convertRegion(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize)
    {
        sourceData.getChannelCount();
        for (int row = 0; row < height; row++)
        {
            int minIndex = dataOffset + CmykToRgb.this.lineSize * row;
            int index = outputDataOffset + row * lineSize;

            for (int col = 0; col < width; col++)
            {
                double c = 1.0D - (data[(minIndex++)] & 0xFF) / 255.0D;
                double m = 1.0D - (data[(minIndex++)] & 0xFF) / 255.0D;
                double y = 1.0D - (data[(minIndex++)] & 0xFF) / 255.0D;
                // The min with 1.0 caps k at 1, and k is the smallest of the three values, so each
                // difference below is never negative.
                double k = min(min(min(1.0D, c), m), y);

                double nR;
                double nG;
                double nB;
                // When all three values are close to 1 (source bytes near 0), dividing by 1-k
                // would blow up, so the remainders become 0 and only the fourth byte, k*255, is
                // near 255.
                if (abs(k - 1.0D) < 0.001D)
                {
                    nR = nG = nB = 0.0D;
                }
                else
                {
                    // Example: bytes 255, 128, 0 give c=0, m=127/255, y=1 and k=0, so the output
                    // is 0, about 127, 255 and 0.
                    nR = (c - k) / (1.0D - k);
                    nG = (m - k) / (1.0D - k);
                    nB = (y - k) / (1.0D - k);
                }

                outputData[(index++)] = TypeHelper.toByte(Double.valueOf(max(0.0D, min(255.0D, 255.0D * nR))), 14);
                outputData[(index++)] = TypeHelper.toByte(Double.valueOf(max(0.0D, min(255.0D, 255.0D * nG))), 14);
                outputData[(index++)] = TypeHelper.toByte(Double.valueOf(max(0.0D, min(255.0D, 255.0D * nB))), 14);
                outputData[(index++)] = TypeHelper.toByte(Double.valueOf(max(0.0D, min(255.0D, 255.0D * k))), 14);
            }
        }
    }
}
