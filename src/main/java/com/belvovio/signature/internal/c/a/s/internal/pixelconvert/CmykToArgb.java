/*
 * Converts packed four-byte CMYK pixels, with an optional fifth alpha byte, into four-byte pixels
 * ordered blue, green, red, alpha, one row of the region at a time.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import static com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.max;
import static com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min;

import com.belvovio.signature.internal.util2.TypeHelper;

public class CmykToArgb
        extends ColorConverter
{
    @Override
    protected void convertRegion(byte[] data, int dataOffset, int bitOffset, int width, int height, byte[] outputData, int outputDataOffset, int lineSize)
    {
        // A five-channel source carries alpha in the fifth byte of each pixel; otherwise the
        // output alpha is fixed at 255.
        boolean hasAlpha = sourceData.getChannelCount() == 5;
        for (int y = 0; y < height; y++)
        {
            // Source rows advance by the field lineSize set in init, while output rows advance by
            // the lineSize argument.
            int minIndex = dataOffset + this.lineSize * y;
            int k = outputDataOffset + y * lineSize;
            for (int x = 0; x < width; x++)
            {
                // Each ink is one minus byte/255, so 255*(1-ink)*(1-k2) equals inkByte*kByte/255;
                // bytes C 255, M 128, Y 0 and K 255 give blue 0, green about 128 and red 255.
                double c = 1.0D - (data[(minIndex++)] & 0xFF) / 255.0D;
                double m = 1.0D - (data[(minIndex++)] & 0xFF) / 255.0D;
                double ye = 1.0D - (data[(minIndex++)] & 0xFF) / 255.0D;
                double k2 = 1.0D - (data[(minIndex++)] & 0xFF) / 255.0D;
                outputData[(k++)] = TypeHelper.toByte(Double.valueOf(max(0.0D, min(255.0D, 255.0D * (1.0D - ye) * (1.0D - k2)))), 14);
                outputData[(k++)] = TypeHelper.toByte(Double.valueOf(max(0.0D, min(255.0D, 255.0D * (1.0D - m) * (1.0D - k2)))), 14);
                outputData[(k++)] = TypeHelper.toByte(Double.valueOf(max(0.0D, min(255.0D, 255.0D * (1.0D - c) * (1.0D - k2)))), 14);
                outputData[(k++)] = ((byte) (hasAlpha ? data[(minIndex++)] : 255));
            }
        }
    }
}
