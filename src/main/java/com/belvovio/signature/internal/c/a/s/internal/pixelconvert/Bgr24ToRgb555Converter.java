/*
 * Converts rows of 3-byte pixels whose first byte is blue into 16-bit 5-5-5 pixels, scaling each
 * channel from 0–255 to 0–31 and writing each packed value low byte first. Source rows advance by
 * the inherited lineSize and destination rows by destStride.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Bgr24ToRgb555Converter extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int _y = 0, sPtr = offset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride)
            for (int _x = 0, s = sPtr, d = dPtr; _x < width; _x++, s += 3) {
                int blue = data[s] & 0xff;
                int green = data[s + 1] & 0xff;
                int red = data[s + 2] & 0xff;

                // converting 24 bit RGB to 15 bit RGB
                double rcoef = 8.225806451612904; // 255 / 31
                // Dividing by 255/31 and adding 0.5 maps 0–255 onto 0–31; 64 / 8.2258 + 0.5 ≈ 8.28
                // gives 8, and the 0x1F mask keeps five bits.
                red = TypeHelper.toInt32(Double.valueOf(red / rcoef + 0.5), 14) & 0x1F;
                green = TypeHelper.toInt32(Double.valueOf(green / rcoef + 0.5), 14) & 0x1F;
                blue = TypeHelper.toInt32(Double.valueOf(blue / rcoef + 0.5), 14) & 0x1F;
                int rgb555 = (red | (green << 5 ) | (blue << 10));

                dest[d++] = (byte)(rgb555 & 0xFF);
                dest[d++] = (byte)(((rgb555 & 0xFF00) >> 8) & 0xFF);
            }
    }
}
