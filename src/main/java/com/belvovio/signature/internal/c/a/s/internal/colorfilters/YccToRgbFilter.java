/*
 * Converts each int RGB pixel into three bytes, Y, Cb and Cr, for the YCbCr context format. A
 * table built once holds each coefficient times every channel value 0..255 in 16.16 fixed point.
 * Each output is three lookups summed, shifted right by 16 and clamped to 0..255.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorfilters;

import com.belvovio.signature.internal.codec.jpeg2.PredictiveCodec;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pixels2.PixelFormat2;
import com.belvovio.signature.internal.util2.TypeHelper;

public class YccToRgbFilter extends PredictiveCodec {
    protected static final int[] yccTable;

    static {
        yccTable = buildYccTable();
    }

    public YccToRgbFilter(ByteArrayVisitor inner) {
        this.inner = inner;
        this.context = PixelFormat2.getYCbCr();
    }

    // Fixed-point coefficient tables, 256 entries per channel term.
    private static int[] buildYccTable() {
        // Slots 0–767 hold the Y terms for R, G and B, slots 768–1279 the Cr terms and slots
        // 1536–2303 the Cb terms, with 256 slots per term.
        int[] table = new int[2304];
        for (int i = 0; i < 256; i++) {
            table[i + 0] = toFixedPoint(0.299d) * i;
            table[i + 256] = toFixedPoint(0.587d) * i;
            table[i + 512] = toFixedPoint(0.114d) * i;
            table[i + 1536] = (-toFixedPoint(0.16873589164785552d)) * i;
            table[i + 1792] = (-toFixedPoint(0.3312641083521444d)) * i;
            // 8388608 is 128 × 65536, the offset that centres the chroma. It sits only in one blue
            // Cb slot and one blue Cr slot, so each sum adds it once.
            table[i + 2048] = i * toFixedPoint(0.5d) + 8388608;
            table[i + 768] = toFixedPoint(0.5d) * i;
            table[i + 1024] = (-toFixedPoint(0.41868758915834514d)) * i;
            table[i + 1280] = ((-toFixedPoint(0.08131241084165478d)) * i) + 8388608;
        }
        return table;
    }

    private static int toFixedPoint(double x) {
        return TypeHelper.fixedToInt(Double.valueOf(x * 65536.0d + 0.5d), 14);
    }

    @Override
    protected byte[] toBytes(int[] pixels) {
        byte[] imgRgba = new byte[(pixels.length * 3)];
        int currentOffset = 0;
        int[] yccTable = YccToRgbFilter.yccTable;
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = ((byte) ((c >> 16) & 255)) & 255;
            int g = ((byte) ((c >> 8) & 255)) & 255;
            int b = ((byte) (c & 255)) & 255;
            // Y has no rounding term, so the shift truncates. White gives Y about 255, and Cb and
            // Cr about 128 because the chroma weights sum to zero.
            int y = ((yccTable[r + 0] + yccTable[g + 256]) + yccTable[b + 512]) >> 16;
            int cb = ((yccTable[r + 1536] + yccTable[g + 1792]) + yccTable[b + 2048]) >> 16;
            int cr = ((yccTable[r + 768] + yccTable[g + 1024]) + yccTable[b + 1280]) >> 16;
            // Pure blue puts Cb at about 128 + 127.5, the very top of the range, so rounded table
            // values can step just outside 0..255. These clamps keep each channel a byte.
            if (y < 0) {
                y = 0;
            } else if (y > 255) {
                y = 255;
            }
            if (cb < 0) {
                cb = 0;
            } else if (cb > 255) {
                cb = 255;
            }
            if (cr < 0) {
                cr = 0;
            } else if (cr > 255) {
                cr = 255;
            }
            int currentOffset2 = currentOffset + 1;
            imgRgba[currentOffset] = (byte) y;
            currentOffset = currentOffset2 + 1;
            imgRgba[currentOffset2] = (byte) cb;
            currentOffset2 = currentOffset + 1;
            imgRgba[currentOffset] = (byte) cr;
            currentOffset = currentOffset2;
        }
        return imgRgba;
    }
}
