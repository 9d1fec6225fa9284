/*
 * Reduces each int RGB pixel to one gray byte equal to 0.299 R + 0.587 G + 0.114 B. The products
 * come from a table of 16.16 fixed-point values, so each pixel costs three lookups, two additions
 * and one shift.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorfilters;

import com.belvovio.signature.internal.codec.jpeg2.PredictiveCodec;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class GrayscaleFilter extends PredictiveCodec {
    private static final int[] grayTable = new int[2048];

    // Fixed-point coefficient tables, 256 entries per channel term.
    static {
        for (int i = 0; i <= 255; i++) {
            grayTable[i + 0] = toFixedPoint(0.299d) * i;
            grayTable[i + 256] = toFixedPoint(0.587d) * i;
            // The 32768 is half of 65536, so the final right shift by 16 rounds to the nearest
            // value instead of truncating.
            grayTable[i + 512] = (toFixedPoint(0.114d) * i) + 32768;
            grayTable[i + 768] = (-toFixedPoint(0.16874d)) * i;
            grayTable[i + 1024] = (-toFixedPoint(0.33126d)) * i;
            grayTable[i + 1280] = (((toFixedPoint(0.5d) * i) + 8388608) + 32768) - 1;
            grayTable[i + 1536] = (-toFixedPoint(0.41869d)) * i;
            grayTable[i + 1792] = (-toFixedPoint(0.08131d)) * i;
        }
    }

    public GrayscaleFilter(ByteArrayVisitor _inner) {
        this.inner = _inner;
        this.context = PixelFormat2.getGrayscale();
    }

    @Override
    protected byte[] toBytes(int[] pixels) {
        byte[] result = new byte[pixels.length];
        int currentOffset = 0;
        int[] grayTable = GrayscaleFilter.grayTable;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Red indexes slots 0–255, green 256–511 and blue 512–767. Mid-gray 128,128,128 sums
            // to about 128·65536 + 32768, which shifts down to 128.
            result[currentOffset] = (byte) (((grayTable[(((byte) ((c >> 16) & 255)) & 255) + 0] + grayTable[(((byte) ((c >> 8) & 255)) & 255) + 256]) + grayTable[(((byte) (c & 255)) & 255) + 512]) >> 16);
            currentOffset++;
        }
        return result;
    }

    private static int toFixedPoint(double x) {
        return TypeHelper.fixedToInt(Double.valueOf(x * 65536.0d + 0.5d), 14);
    }
}
