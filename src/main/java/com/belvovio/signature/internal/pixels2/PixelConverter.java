/*
 * Converts packed int pixels into four bytes per pixel for a range that starts at offset. The
 * range is clamped so it never reads past the array end. toCmykBytes computes CMYK arithmetically
 * from the channels. toLabBytes feeds normalized RGB through a ColorProfileConverter built from
 * two profile streams and scales its four outputs to bytes.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.internal.color.ColorProfileConverter;
import com.belvovio.signature.internal.c.a.s.internal.io.Stream;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PixelConverter {
    public static byte[] toCmykBytes(int[] pixels, int offset, int count) {
        // end is clamped to pixels.length, so a count that reaches past the array yields fewer
        // bytes. For example, length 10, offset 8 and count 5 give end 10 and 8 bytes. An offset
        // beyond the length makes the array size negative and throws.
        int end = MathUtil.min(offset + count, pixels.length);
        byte[] bytes = new byte[(end - offset) * 4];
        int targetOffset = 0;
        for (int i = offset; i < end; i++) {
            int r = pixels[i] & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = (pixels[i] >> 16) & 0xFF;
            // The low byte is taken as r and bits 16–23 as b. k is 255 minus the largest channel.
            // For example, r=200, g=100, b=50 gives k=55 and z=200, and the output bytes are 191,
            // 127, 0, 55.
            int k = MathUtil.min(MathUtil.min(0xFF - r, 0xFF - g), 0xFF - b);
            if (k < 0xFF) {
                int z = 0xFF - k;
                bytes[targetOffset++] = (byte) (0xFF * (z - b) / z);
                bytes[targetOffset++] = (byte) (0xFF * (z - g) / z);
                bytes[targetOffset++] = (byte) (0xFF * (z - r) / z);
                bytes[targetOffset++] = (byte) k;
            } else {
                bytes[targetOffset++] = 0;
                bytes[targetOffset++] = 0;
                bytes[targetOffset++] = 0;
                bytes[targetOffset++] = (byte) k;
            }
        }
        return bytes;
    }

    public static byte[] toLabBytes(int[] pixels, int offset, int count, Stream profileSrc, Stream profileDst) {
        ColorProfileConverter converter = new ColorProfileConverter(profileSrc, profileDst);
        double[] rgb = new double[3];
        double[] lab = new double[4];

        int end = MathUtil.min(offset + count, pixels.length);
        byte[] bytes = new byte[(end - offset) * 4];
        int targetOffset = 0;
        for (int i = offset; i < end; i++) {
            // Channels are scaled to the range 0..1, taking bits 16–23 first, then bits 8–15, then
            // the low byte.
            rgb[0] = ((double) ((pixels[i] >> 16) & 0xFF)) / 255;
            rgb[1] = ((double) ((pixels[i] >> 8) & 0xFF)) / 255;
            rgb[2] = ((double) (pixels[i] & 0xFF)) / 255;
            converter.convert(rgb, lab);
            bytes[targetOffset++] = TypeHelper.toByte(Double.valueOf(lab[0] * 255.0), 14);
            bytes[targetOffset++] = TypeHelper.toByte(Double.valueOf(lab[1] * 255.0), 14);
            bytes[targetOffset++] = TypeHelper.toByte(Double.valueOf(lab[2] * 255.0), 14);
            bytes[targetOffset++] = TypeHelper.toByte(Double.valueOf(lab[3] * 255.0), 14);
        }
        return bytes;
    }
}
