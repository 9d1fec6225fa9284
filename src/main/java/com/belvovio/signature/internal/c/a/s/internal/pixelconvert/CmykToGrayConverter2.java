/*
 * Turns 4-byte CMYK pixels into one gray byte each. The bytes are inverted to 0–1 amounts,
 * combined into clamped 0–255 red, green and blue values, and those are weighted into a single
 * luma value. Source rows step by lineSize, destination rows by destStride.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class CmykToGrayConverter2 extends ColorConverter
{
    @Override
    protected void convert(
            byte[] data,
            int offset,
            int x,
            int width,
            int height,
            byte[] dest,
            int destOffset,
            int destStride)
    {
        for (int _y = 0, sPtr = offset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride)
            for (int _x = 0, s = sPtr, d = dPtr; _x < width; _x++)
            {
                double c = 1.0 - ((double) (data[s++] & 0xff)) / 255;
                double m = 1.0 - ((double) (data[s++] & 0xff)) / 255;
                double y = 1.0 - ((double) (data[s++] & 0xff)) / 255;
                double k = 1.0 - ((double) (data[s++] & 0xff)) / 255;

                // get color and clamp value
                double R = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - c) * (1.0 - k)));
                double G = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - m) * (1.0 - k)));
                double B = MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - y) * (1.0 - k)));

                // use the BT.709 formula to convert RGB to Luma (0.2126*R+0.7152*G+0.0722*B).
                double gray = 0.2126 * R + 0.7152 * G + 0.0722 * B;
                // The three weights sum to 1.0, so gray stays within 0–255; four bytes of 255 give
                // R = G = B = 255 and gray 255, while a fourth byte of 0 makes every channel, and
                // so gray, 0.
                dest[d++] = TypeHelper.toByte(Double.valueOf(gray), 14);
            }
    }
}
