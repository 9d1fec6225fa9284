/*
 * Reduces each 3-byte pixel to one gray byte by a weighted sum of its three bytes, stepping rows
 * by lineSize and destStride.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb24ToGrayConverter extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int _y = 0, sPtr = offset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride)
            for (int _x = 0, s = sPtr, d = dPtr; _x < width; _x++) {
                // Java bytes are signed, so the values are masked with 0xff before weighting; byte
                // 0xC8 reads as −56 here but counts as 200 in the sum.
                int red = (int) data[s++];
                int green = (int) data[s++];
                int blue = (int) data[s++];

                // use the BT.709 formula to convert RGB to Luma (0.2126*R+0.7152*G+0.0722*B).
                double gray = 0.2126 * (blue & 0xff) + 0.7152 * (green & 0xff) + 0.0722 * (red & 0xff);
                dest[d++] = TypeHelper.toByte(Double.valueOf(gray), 14);
            }
    }
}
