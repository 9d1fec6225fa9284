package com.belvovio.signature.internal.c.a.i.internal.colorconvert;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.jpeg4.JpegPixelLoader;

/**
 * jpg loader, which converts pixels to grayscale.
 */
public class GrayscaleConverter extends JpegPixelLoader {

    // array indices for lookup table
    private static final int OFFSET_R = 0;
    private static final int OFFSET_G = 256;
    private static final int OFFSET_B = 512;
    private static final int OFFSET_CB_R = 768;
    private static final int OFFSET_CB_G = 1024;
    private static final int OFFSET_CB_B = 1280;
    private static final int OFFSET_CR_R = 1536;
    private static final int OFFSET_CR_G = 1792;

    // fixed-point configuration for color conversion
    private static final int SHIFT = 16;
    /**
     * Half of 1 << 16. It is added once, through the blue entries, so the final >> 16 rounds to
     * nearest instead of truncating.
     */
    private static final int ROUND_BIAS = 32768;
    private static final int HALF_ROUND = 8388608;

    private static final int TABLE_SIZE = 2048;

    private static final int[] lumaTable = new int[TABLE_SIZE];

    static
    {
        // precompute the conversion values for each 8-bit channel
        // values are scaled using 16 fraction bits to avoid floating point ops
        for (int k = 0; k <= 255; k++) {
            // Example: 0.299, 0.587 and 0.114 become 19595, 38470 and 7471, which sum to 65536.
            // White gives (65536 * 255 + 32768) >> 16 = 255, and that largest sum, 16,744,448,
            // fits easily in an int.
            lumaTable[k + OFFSET_R] = toFixedPoint(0.299) * k;
            lumaTable[k + OFFSET_G] = toFixedPoint(0.587) * k;
            lumaTable[k + OFFSET_B] = toFixedPoint(0.114) * k + ROUND_BIAS;

            lumaTable[k + OFFSET_CB_R] = -toFixedPoint(0.16874) * k;
            lumaTable[k + OFFSET_CB_G] = -toFixedPoint(0.33126) * k;
            lumaTable[k + OFFSET_CB_B] = toFixedPoint(0.5) * k + HALF_ROUND + ROUND_BIAS - 1;

            lumaTable[k + OFFSET_CR_R] = -toFixedPoint(0.41869) * k;
            lumaTable[k + OFFSET_CR_G] = -toFixedPoint(0.08131) * k;
        }
    }

    /**
     * Create GrayscaleConverter
     *
     * @param innerLoader inner partial pixels loader
     */
    public GrayscaleConverter(IPartialRawDataLoader innerLoader) {
        this.innerLoader = innerLoader;
        pixelFormat = PixelDataFormat.Grayscale;
    }

    @Override
    protected void convertRow(byte[] row, byte[] tmpRow) {
        int op = 0;
        int r, g, b;
        int[] lutRef = lumaTable;

        // row holds 3 bytes per pixel; tmpRow receives 1.
        for (int i = 0; i < row.length; i += 3) {
            // These keep the signed byte; the & 0xFF in the lookup maps -128..-1 to 128..255
            // before indexing.
            r = row[i];
            g = row[i + 1];
            b = row[i + 2];

            // look up precomputed luminance values and sum them
            // then shift down to get 8-bit result
            tmpRow[op++] = (byte) ((lutRef[(r & 0xFF) + OFFSET_R] + lutRef[(g & 0xFF) + OFFSET_G] + lutRef[(b & 0xFF) + OFFSET_B]) >> SHIFT);
        }
    }

    @Override
    protected byte[] packInts(int[] rw) {
        int op = 0;
        int r, g, b;
        // One output byte per pixel; alpha in the top 8 bits is dropped.
        byte[] rawBuffer = new byte[rw.length];
        int[] lutRef = lumaTable;

        for (int rgb : rw) {
            r = (rgb >> 16) & 0xFF;
            g = (rgb >> 8) & 0xFF;
            b = rgb & 0xFF;

            // look up precomputed luminance values and sum them
            // then shift down to get 8-bit result
            rawBuffer[op++] = (byte) ((lutRef[r + OFFSET_R] + lutRef[g + OFFSET_G] + lutRef[b + OFFSET_B]) >> SHIFT);
        }

        return rawBuffer;
    }

    /**
     * Convert floating-point number to fixed-point
     * integer using 16 fraction bits.
     */
    private static int toFixedPoint(double number) {
        // Rounds to nearest: 0.299 * 65536 = 19595.26 becomes 19595.
        return TypeHelper.toInt((number * 65536) + 0.5);
    }

}
