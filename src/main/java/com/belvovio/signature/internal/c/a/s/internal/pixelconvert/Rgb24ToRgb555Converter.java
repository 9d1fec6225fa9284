/*
 * Packs 3-byte R, G, B pixels into 16-bit 5-5-5 values, writing each value low byte first. Rows
 * are stepped by lineSize and destStride.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;

public class Rgb24ToRgb555Converter extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int _y = 0, sPtr = offset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride)
            for (int _x = 0, s = sPtr, d = dPtr; _x < width; _x++, s += 3) {
                int red = data[s] & 0xff;
                int green = data[s + 1] & 0xff;
                int blue = data[s + 2] & 0xff;

                // converting 24 bit RGB to 15 bit RGB
                double rcoef = 8.225806451612904; // 255 / 31
                // 128 / (255/31) + 0.5 ≈ 16.06 gives 16, and the 0x1F mask keeps five bits.
                red = TypeHelper.toInt32(Double.valueOf(red / rcoef + 0.5), 14) & 0x1F;
                green = TypeHelper.toInt32(Double.valueOf(green / rcoef + 0.5), 14) & 0x1F;
                blue = TypeHelper.toInt32(Double.valueOf(blue / rcoef + 0.5), 14) & 0x1F;
                // Red fills bits 0–4, green bits 5–9 and blue bits 10–14; red 16, green 0 and blue
                // 8 pack to 0x2010, written as 0x10 then 0x20.
                int rgb555 = (red | (green << 5) | (blue << 10));

                dest[d++] = (byte) (rgb555 & 0xFF);
                dest[d++] = (byte) (((rgb555 & 0xFF00) >> 8) & 0xFF);
            }
    }
}
