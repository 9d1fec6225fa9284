/*
 * Converts packed RGB pixels into three YCbCr bytes per pixel, using a 16.16 fixed-point lookup
 * table built once when the class loads. Each output channel is the sum of three lookups, one per
 * input byte, shifted right by 16 and clamped to 0..255.
 */
package com.belvovio.signature.internal.c.a.a.g.color;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ColorConverter;

public class RgbToYcc extends ColorConverter {
    /**
     * Nine blocks of 256 entries, each indexed by an input byte. Blocks at 0, 256 and 512 hold Y
     * weights, at 1536, 1792 and 2048 Cb weights, and at 768, 1024 and 1280 Cr weights.
     */
    public static final int[] coefficients = buildCoefficients();

    public RgbToYcc(PixelSink delegate) {
        this.delegate = delegate;
        colorSpace = PixelFormat2.getYCbCr();
    }

    private static int[] buildCoefficients() {
        double rgbYpr = 0.299;
        double rgbYpg = 0.587;
        double rgbYpb = 0.114;

        double rgbCbr = 0.16873589164785552;
        double rgbCbg = 0.3312641083521444;
        double rgbCbb = 0.5;

        double rgbCrr = 0.5;
        double rgbCrg = 0.41868758915834514;
        double rgbCrb = 0.08131241084165478;

        int[] table = new int[256 * 9];

        for (int i = 0; i < 256; i++) {
            // Always 0, so each entry lands at its block offset plus i.
            int tableIndex = 0;
            table[tableIndex + i] = toFixed(rgbYpr) * i;
            table[tableIndex + (256 + i)] = toFixed(rgbYpg) * i;
            table[tableIndex + (512 + i)] = toFixed(rgbYpb) * i;
            table[tableIndex + (1536 + i)] = -toFixed(rgbCbr) * i;
            table[tableIndex + (1792 + i)] = -toFixed(rgbCbg) * i;
            // 8388607 + 1 equals 128 << 16. It sits in one block of each chroma sum so that Cb and
            // Cr are centred on 128. No half-unit term is added, so the shifts round down.
            table[tableIndex + (2048 + i)] = toFixed(rgbCbb) * i + 8388607 + 1;
            table[tableIndex + (768 + i)] = toFixed(rgbCrr) * i;
            table[tableIndex + (1024 + i)] = -toFixed(rgbCrg) * i;
            table[tableIndex + (1280 + i)] = -toFixed(rgbCrb) * i + 8388607 + 1;
        }

        return table;
    }

    private static int toFixed(double d) {
        return TypeUtils.castToInt(d * 65536 + 0.5);
    }

    @Override
    protected byte[] toBytes(int[] data) {
        byte[] result = new byte[data.length * 3];

        int index = 0;

        int[] onTemp = RgbToYcc.coefficients;
        for (int x = 0; x < data.length; ++x) {
            int i = data[x];

            int offA = (i >> 16 & 0xFF);
            int offB = (i >> 8 & 0xFF);
            int offC = (i & 0xFF);

            // Addition binds tighter than >>, so each sum is shifted as a whole. Mid gray
            // (128,128,128) gives Y near 128, and Cb and Cr near 128, because the chroma weights
            // cancel.
            int y = onTemp[offA + 0] + onTemp[offB + 256] + onTemp[offC + 512] >> 16;
            int b = onTemp[offA + 1536] + onTemp[offB + 1792] + onTemp[offC + 2048] >> 16;
            int r = onTemp[offA + 768] + onTemp[offB + 1024] + onTemp[offC + 1280] >> 16;

            // Clamping keeps each sum inside 0..255 before the narrowing byte cast, which would
            // otherwise wrap.
            if (y < 0) {
                y = 0;
            } else if (y > 255) {
                y = 255;
            }
            if (b < 0) {
                b = 0;
            } else if (b > 255) {
                b = 255;
            }

            if (r < 0) {
                r = 0;
            } else if (r > 255) {
                r = 255;
            }
            // Bytes are written in Y, Cb, Cr order.
            result[index++] = (byte) y;
            result[index++] = (byte) b;
            result[index++] = (byte) r;
        }
        return result;
    }
}
