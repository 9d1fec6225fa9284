/*
 * Converts packed RGB pixels to one 8-bit luma byte each, using a lookup table of 16.16
 * fixed-point products built once in the constructor. For each pixel, convertPixels adds the red,
 * green and blue entries and shifts away the fractional bits, so no multiplication happens per
 * pixel.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.callbacks.SegmentType;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.PixelEncoder;

/**
 * The Class LumaTableConverter.
 */
public class LumaTableConverter extends PixelEncoder {

    /**
     * Covers offsets up to 0x700 + 255 = 0x7FF.
     */
    private static final int TABLE_SIZE = 0x800;

    private static final int RED_OFFSET = 0x000;
    private static final int GREEN_OFFSET = 0x100;
    private static final int BLUE_OFFSET = 0x200;

    private static final int CB_RED_OFFSET = 0x300;
    private static final int CB_GREEN_OFFSET = 0x400;
    private static final int CB_BLUE_OFFSET = 0x500;

    private static final int CR_RED_OFFSET = 0x500;
    private static final int CR_GREEN_OFFSET = 0x600;
    private static final int CR_BLUE_OFFSET = 0x700;

    private static final int SHIFT_BITS = 16;
    /**
     * In the 16.16 format, HALF_RANGE is 0.5 and ROUNDING_BIAS is 128.
     */
    private static final int HALF_RANGE = 0x8000;
    private static final int ROUNDING_BIAS = 0x800000;
    private final int[] lookup;

    /**
     * Scales by 65536 and rounds, so 0.299 becomes 19595; the luma weights 19595, 38470 and 7471
     * sum to exactly 65536, which makes white map to 255.
     */
    private static int toFixed(double v) {
        return (int) (v * (1 << SHIFT_BITS) + 0.5d);
    }

    /**
     * Instantiates a new Luma converter.
     *
     * @param targetFormat the target format
     */
    public LumaTableConverter(SegmentType targetFormat) {
        this.target = targetFormat;

        colorModel = ColorSpaceType.grayscale();
        lookup = new int[TABLE_SIZE];
        for (int i = 0; i <= 255; i++) {
            /// RGB -> Y
            lookup[RED_OFFSET + i] = toFixed(0.2990d) * i;
            lookup[GREEN_OFFSET + i] = toFixed(0.5870d) * i;
            // Adding 0.5 only in the blue block rounds the summed luma once instead of once per
            // channel.
            lookup[BLUE_OFFSET + i] = toFixed(0.1140d) * i + HALF_RANGE;
            /// RGB -> U
            lookup[CB_RED_OFFSET + i] = -toFixed(0.16874d) * i;
            lookup[CB_GREEN_OFFSET + i] = -toFixed(0.33126d) * i;
            lookup[CB_BLUE_OFFSET + i] = toFixed(0.5d) * i + ROUNDING_BIAS + HALF_RANGE - 1;
            /// RGB -> V
            lookup[CR_RED_OFFSET + i] = toFixed(0.5d) * i + ROUNDING_BIAS + HALF_RANGE - 1;
            lookup[CR_GREEN_OFFSET + i] = -toFixed(0.41869d) * i;
            lookup[CR_BLUE_OFFSET + i] = -toFixed(0.08131d) * i;
        }
    }

    /**
     * Convert Pixels.
     *
     * @param input  input array
     * @param output output array
     */
    @Override
    protected void convertPixels(int[] input, byte[] output) {

        byte red, green, blue;

        int position = 0;
        for (int pos = 0; pos < input.length; pos++) {
            int pixel = input[pos];

            red = (byte) ((pixel >> 16) & 0xFF);
            green = (byte) ((pixel >> 8) & 0xFF);
            blue = (byte) ((pixel >> 0) & 0xFF);

            // For red 100, green 0, blue 0 the sum is 1959500 + 32768 = 1992268, which shifted
            // right by 16 gives 30 (0.299 * 100 = 29.9, rounded); the 0xFF mask keeps the result
            // in byte range.
            double y = 0xfF & ((lookup[RED_OFFSET+(0xFF&red)]
                                + lookup[GREEN_OFFSET + (0xFF&green)]
                                + lookup[BLUE_OFFSET+(0xFF&blue)]) >> SHIFT_BITS);

            // One byte is written per input pixel, so output needs at least input.length bytes.
            output[position++] = (byte) y;
        }
    }
}
