/*
 * Converts 4-byte CMYK pixels to 16-bit 5-5-5 pixels. Each byte is inverted to a 0–1 amount,
 * combined with the fourth into a clamped 8-bit channel, reduced to five bits and stored low byte
 * first. Rows advance by lineSize in the source and by destStride in the destination.
 */
package com.belvovio.signature.internal.c.a.s.internal.pixelconvert;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class Cmyk32ToRgb555Converter extends ColorConverter {
    @Override
    protected void convert(byte[] data, int offset, int x, int width, int height, byte[] dest, int destOffset, int destStride) {
        for (int _y = 0, sPtr = offset, dPtr = destOffset; _y < height; _y++, sPtr += lineSize, dPtr += destStride)
            for (int _x = 0, s = sPtr, d = dPtr; _x < width; _x++, s += 4) {
                // Since c = 1 − byte/255, the later 255·(1 − c)·(1 − k) equals byteC·byteK/255;
                // bytes 255 and 128 give 255·1·(128/255) = 128, and the clamp keeps every result
                // within 0–255.
                double c = 1.0 - ((double) (data[s] & 0xff)) / 255;
                double m = 1.0 - ((double) (data[s + 1] & 0xff)) / 255;
                double y = 1.0 - ((double) (data[s + 2] & 0xff)) / 255;
                double k = 1.0 - ((double) (data[s + 3] & 0xff)) / 255;

                // get color and clamp value
                int red = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - c) * (1.0 - k)))), 14) & 0xff;
                int green = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - m) * (1.0 - k)))), 14) & 0xff;
                int blue = TypeHelper.toByte(Double.valueOf(MathUtil.max(0.0, MathUtil.min(255.0, 255.0 * (1.0 - y) * (1.0 - k)))), 14) & 0xff;

                // converting 24 bit RGB to 15 bit RGB
                double rcoef = 8.225806451612904; // 255 / 31
                red = TypeHelper.toInt32(Double.valueOf(red / rcoef + 0.5), 14) & 0x1F;
                green = TypeHelper.toInt32(Double.valueOf(green / rcoef + 0.5), 14) & 0x1F;
                blue = TypeHelper.toInt32(Double.valueOf(blue / rcoef + 0.5), 14) & 0x1F;
                // Blue occupies bits 0–4, green bits 5–9 and red bits 10–14.
                int rgb555 = (blue | (green << 5) | (red << 10));

                dest[d++] = (byte) (rgb555 & 0xFF);
                dest[d++] = (byte) (((rgb555 & 0xFF00) >> 8) & 0xFF);
            }
    }
}
