/*
 * Reduces RGB pixels to one 8-bit gray byte each, using a shared fixed-point lookup table. The
 * table stores the 0.299, 0.587 and 0.114 weights already multiplied by every byte value, so each
 * pixel costs three lookups, two adds and a shift. The byte path reads RGB triples and the
 * packed-int path extracts the same three channels, so both produce identical gray values.
 */
package com.belvovio.signature.internal.imaging.common.core.internal.converters;

import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.raster2.PixelFormat2;

public class LumaConverter extends PixelConverter {
    private static final int FIXED_POINT_BITS = 16;
    private static final int CR_R_OFFSET = 1280;
    private static final int CR_B_OFFSET = 1792;
    private static final int Y_B_OFFSET = 512;
    private static final int ROUNDING_BIAS = 8388608;
    private static final int CB_G_OFFSET = 1024;
    private static final int CR_G_OFFSET = 1536;
    private static final int Y_G_OFFSET = 256;
    private static final int HALF_RANGE_BIAS = 32768;
    private static final int CB_R_OFFSET = 768;
    private static final int Y_R_OFFSET = 0;
    private static final int TABLE_SIZE = 2048;
    /**
     * Eight 256-entry segments sit back to back at the *_OFFSET positions, filling TABLE_SIZE 2048
     * = 8 × 256. Each entry is a weight scaled by 2^16 times the byte value.
     */
    private static final int[] lookupTable;

    public LumaConverter(ResultSink inner) {
        this.inner = inner;
        this.pixelFormat = PixelFormat2.getGrayscale();
    }

    @Override
    protected void convert(byte[] input, byte[] output) {
        int outIndex = 0;
        int[] table = lookupTable;

        for (int i = 0; i < input.length; i += 3) {
            // Addition binds tighter than >>, so the three products are summed before the 16-bit
            // shift. For example, gray 128 gives about 65536 × 128 plus 32768, which shifts down
            // to 128. The input length must be a multiple of 3, or the last partial pixel indexes
            // past the array.
            int result = table[Y_R_OFFSET + (input[i] & 255)]
                    + table[Y_G_OFFSET + (input[i + 1] & 255)]
                    + table[Y_B_OFFSET + (input[i + 2] & 255)] >> FIXED_POINT_BITS;
            output[outIndex++] = (byte) result;
        }
    }

    @Override
    protected byte[] pack(int[] input) {
        int outIndex = 0;
        byte[] result = new byte[input.length];
        int[] table = lookupTable;

        for (int i = 0; i < input.length; ++i) {
            int pixel = input[i];
            // The (byte) cast sign-extends, and the & 255 in the lookups undoes it, so channel 200
            // still indexes entry 200.
            int r8 = (byte) ((pixel >> 16) & 255);
            int g8 = (byte) ((pixel >> 8) & 255);
            int b8 = (byte) (pixel & 255);

            int luma = table[Y_R_OFFSET + (r8 & 255)]
                    + table[Y_G_OFFSET + (g8 & 255)]
                    + table[Y_B_OFFSET + (b8 & 255)] >> FIXED_POINT_BITS;
            result[outIndex++] = (byte) luma;
        }

        return result;
    }

    /**
     * Scales a weight by 65536 and adds 0.5 before TypeHelper.toInt32; for example, 0.5 becomes
     * about 32768.
     */
    private static int toFixed(double value) {
        return TypeHelper.toInt32(value * (double) (1 << FIXED_POINT_BITS) + 0.5D, FIXED_POINT_BITS - 2);
    }

    static {
        lookupTable = new int[TABLE_SIZE];

        for (int i = 0; i <= 255; ++i) {
            lookupTable[Y_R_OFFSET + i] = toFixed(0.299D) * i;
            lookupTable[Y_G_OFFSET + i] = toFixed(0.587D) * i;
            // Adding 1 << 15 (half of one fixed-point unit) into the blue segment makes the later
            // >> 16 round to nearest instead of truncating, with no separate add per pixel.
            lookupTable[Y_B_OFFSET + i] = toFixed(0.114D) * i + (1 << (FIXED_POINT_BITS - 1));
            lookupTable[CB_R_OFFSET + i] = -toFixed(0.16874D) * i;
            lookupTable[CB_G_OFFSET + i] = -toFixed(0.33126D) * i;
            lookupTable[CR_R_OFFSET + i] = toFixed(0.5D) * i + (1 << (FIXED_POINT_BITS + 7))
                    + (1 << (FIXED_POINT_BITS - 1)) - 1;
            lookupTable[CR_G_OFFSET + i] = -toFixed(0.41869D) * i;
            lookupTable[CR_B_OFFSET + i] = -toFixed(0.08131D) * i;
        }

    }
}
