/*
 * Turns packed RGB pixels into one grayscale byte each, using precomputed 16.16 fixed-point
 * tables, so the work per pixel is three lookups, two additions and a shift.
 */
package com.belvovio.signature.internal.c.a.a.g.color;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelSink;
import com.belvovio.signature.internal.c.a.a.g.jpeg3.ColorConverter;

public class RgbToGray extends ColorConverter {
    /**
     * Eight blocks of 256 entries, each holding one weight times 0..255. toBytes reads only the
     * first three blocks, the luma weights for bits 16-23, 8-15 and 0-7.
     */
    public static final int[] luminanceTable = new int[256 * 8];

    static {
        for (int i = 0; i <= 255; i++) {
            int fixedInternalTickCount = i;
            luminanceTable[fixedInternalTickCount + 0] = toFixed(0.299) * i;
            luminanceTable[fixedInternalTickCount + 256] = toFixed(0.587) * i;
            // Adding 32768, half of one unit in 16.16, makes the final shift round to the nearest
            // value instead of rounding down.
            luminanceTable[fixedInternalTickCount + 512] = toFixed(0.114) * i + 32767 + 1;
            luminanceTable[fixedInternalTickCount + 768] = -toFixed(0.16874) * i;
            luminanceTable[fixedInternalTickCount + 1024] = -toFixed(0.33126) * i;
            // 8388607 + 1 equals 128 << 16, which centres this chroma sum on 128, plus the same
            // half-unit rounding term.
            luminanceTable[fixedInternalTickCount + 1280] = toFixed(0.5) * i + 8388607 + 32767 + 1;
            luminanceTable[fixedInternalTickCount + 1536] = -toFixed(0.41869) * i;
            luminanceTable[fixedInternalTickCount + 1792] = -toFixed(0.08131) * i;
        }
    }

    public RgbToGray(PixelSink delegate) {
        this.delegate = delegate;
        colorSpace = PixelFormat2.getGrayscale();
    }

    @Override
    protected byte[] toBytes(int[] data) {
        int index = 0;

        byte[] buffer = new byte[data.length];

        int[] rgbTable = RgbToGray.luminanceTable;
        for (int x = 0; x < data.length; x++) {
            int temp = data[x];
            // Addition binds tighter than the shift, so the whole sum is shifted. The three
            // weights total about 65536, so white yields (255 * 65536 + 32768) >> 16 = 255.
            buffer[index++] = (byte) (rgbTable[(temp >> 16 & 0xFF) + 0] + rgbTable[(temp >> 8 & 0xFF) + 256] + rgbTable[(temp & 0xFF) + 512] >> 16);
        }

        return buffer;
    }

    private static int toFixed(double d) {
        // Scales to 16.16 fixed point, adding a half before the int conversion.
        return TypeUtils.castToInt(d * 65536 + 0.5);
    }
}
