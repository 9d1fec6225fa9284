/*
 * Converts RGB pixels to one luma byte each using a static table of per-level fixed-point products
 * scaled by 65536. The summed lookups are shifted right by 16 bits to give the result. The
 * constructor selects the grayscale pixel format. transform handles 3-byte RGB buffers and
 * packSamples handles packed ints, and both read only the red, green and blue luma segments at
 * offsets 0x000, 0x100 and 0x200.
 */
package com.belvovio.signature.internal.c.a.b.internal.color;

import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockEncoder;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts RGB (3 bytes per pixel) image to grayscale (1 byte per pixel) image.
 */
public class RgbYCbCrLookupConverter extends BlockEncoder {

    private static final int SHIFT_BITS = 16;
    private static final int CB_BLUE_OFFSET = 0x500;
    private static final int CR_GREEN_OFFSET = 0x700;
    private static final int CB_GREEN_OFFSET = 0x200;
    private static final int ROUND_OFFSET = 0x800000;
    private static final int CB_OFFSET = 0x400;
    private static final int CR_OFFSET = 0x600;
    private static final int GREEN_OFFSET = 0x100;
    private static final int MAX_FIXED = 0x8000;
    private static final int RED_OFFSET = 0x300;
    private static final int ZERO_OFFSET = 0x000;
    private static final int BLUE_OFFSET = 0x800;
    /**
     * Sized by BLUE_OFFSET = 0x800, which is 2048 entries or eight 256-entry segments.
     */
    private static final int[] LOOKUP_TABLE = new int[BLUE_OFFSET];

    static {
        for (int x = 0; x <= 255; ++x) {
            // Y
            LOOKUP_TABLE[ZERO_OFFSET + x] = toFixed(0.299) * x;
            LOOKUP_TABLE[GREEN_OFFSET + x] = toFixed(0.587) * x;
            // MAX_FIXED, half of 65536, adds 0.5 before the shift so the luma is rounded rather
            // than truncated. For example, white gives about 255 * 65536 + 32768, which shifts to
            // 255.
            LOOKUP_TABLE[CB_GREEN_OFFSET + x] = (toFixed(0.114)) * x + MAX_FIXED;

            // Cb
            LOOKUP_TABLE[RED_OFFSET + x] = -toFixed(0.16874) * x;
            LOOKUP_TABLE[CB_OFFSET + x] = -toFixed(0.33126) * x;
            LOOKUP_TABLE[CB_BLUE_OFFSET + x] = toFixed(0.5) * x + ROUND_OFFSET + MAX_FIXED - 1;

            // Cr
            LOOKUP_TABLE[CR_OFFSET + x] = -toFixed(0.41869) * x;
            LOOKUP_TABLE[CR_GREEN_OFFSET + x] = -toFixed(0.08131) * x;
        }
    }


    public RgbYCbCrLookupConverter(ResultSink encoder) {
        this.encoder = encoder;
        this.codingParams = PixelFormat2.getGrayscale();
    }

    @Override
    protected void transform(byte[] srcPixels, byte[] dstPixels) {
        int pos = 0;
        int[] lookup = LOOKUP_TABLE;

        // Writes one byte per 3 source bytes, so dstPixels needs srcPixels.length / 3 entries.
        for (int i = 0; i < srcPixels.length; i += 3) {
            byte red = srcPixels[i];
            byte green = srcPixels[i + 1];
            byte blue = srcPixels[i + 2];
            // There is no clamp here: the luma weights add up to about one, so the shifted sum is
            // expected to stay within 0..255 before the byte cast.
            dstPixels[pos++] = (byte) ((lookup[ZERO_OFFSET + (red & 0xFF)] + lookup[GREEN_OFFSET + (green & 0xFF)] + lookup[CB_GREEN_OFFSET + (blue & 0xFF)]) >> 16);
        }
    }


    @Override
    protected byte[] packSamples(int[] samples) {
        byte[] pixels = new byte[samples.length];
        int pos = 0;
        int[] lookup = LOOKUP_TABLE;

        // Only the low 24 bits of each packed int are read, as red, green and blue from high to
        // low.
        for (int value : samples) {
            byte red = (byte) ((value >> 16) & 0xFF);
            byte green = (byte) ((value >> 8) & 0xFF);
            byte blue = (byte) (value & 0xFF);
            pixels[pos++] = (byte) ((lookup[ZERO_OFFSET + (red & 0xFF)] + lookup[GREEN_OFFSET + (green & 0xFF)] + lookup[CB_GREEN_OFFSET + (blue & 0xFF)]) >> 16);
        }
        return pixels;
    }

    /**
     * Scales by MAX_FIXED * 2 = 65536, which matches the 16-bit shift used when summing table
     * entries.
     */
    private static int toFixed(double val) {
        return TypeHelper.castToInt32((val * MAX_FIXED * 2) + 0.5, 14);
    }
}
