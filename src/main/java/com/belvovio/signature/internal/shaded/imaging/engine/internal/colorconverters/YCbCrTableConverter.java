/*
 * Converts packed RGB pixels to three YCbCr bytes each, using 16.16 fixed-point lookup tables
 * built once in the constructor. For every pixel, convertPixels sums three table entries per
 * component and shifts away the fraction. It first rejects an output buffer that is not exactly
 * three bytes per pixel.
 */
package com.belvovio.signature.internal.shaded.imaging.engine.internal.colorconverters;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.callbacks.SegmentType;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.PixelEncoder;

/**
 * The Class YCbCrTableConverter.
 */
public class YCbCrTableConverter extends PixelEncoder {
    private static final int TABLE_SIZE = 0x800;

    private static final int RED_OFFSET = 0x000;
    private static final int GREEN_OFFSET = 0x100;
    private static final int BLUE_OFFSET = 0x200;

    private static final int CB_RED_OFFSET = 0x300;
    private static final int CB_GREEN_OFFSET = 0x400;
    private static final int CB_BLUE_OFFSET = 0x500;

    /**
     * CB_BLUE_OFFSET and CR_RED_OFFSET are both 0x500; both blocks use the same formula (the 0.5
     * coefficient plus biases), so the shared block holds the right values for both.
     */
    private static final int CR_RED_OFFSET = 0x500;
    private static final int CR_GREEN_OFFSET = 0x600;
    private static final int CR_BLUE_OFFSET = 0x700;

    private static final int SHIFT_BITS = 16;
    private static final int HALF_RANGE = 0x8000;
    /**
     * 0x800000 is 128 in 16.16 form and centres the chroma; HALF_RANGE 0x8000 is 0.5, used for
     * rounding.
     */
    private static final int ROUNDING_BIAS = 0x800000;
    private final int[] lookup;

    /**
     * Rounds v * 65536, so 0.16874 gives 11059.
     */
    private static int toFixed(double v) {
        return (int) (v * (1 << SHIFT_BITS) + 0.5d);
    }

    /**
     * Instantiates a new YCbCr converter.
     *
     * @param targetFormat the target format
     */
    public YCbCrTableConverter(SegmentType targetFormat) {
        this.target = targetFormat;
        colorModel = ColorSpaceType.yCbCr();

        lookup = new int[TABLE_SIZE];

        for (int i = 0; i <= 255; i++) {
            /// RGB -> Y
            lookup[RED_OFFSET + i] = toFixed(0.2990d) * i;
            lookup[GREEN_OFFSET + i] = toFixed(0.5870d) * i;
            lookup[BLUE_OFFSET + i] = toFixed(0.1140d) * i + HALF_RANGE;
            /// RGB -> U
            lookup[CB_RED_OFFSET + i] = -toFixed(0.16874d) * i;
            lookup[CB_GREEN_OFFSET + i] = -toFixed(0.33126d) * i;
            // The trailing - 1 keeps the top value at 255: blue 255 with red and green 0 sums
            // 8355840 + 8421375 = 16777215, which shifts to 255 instead of 256.
            lookup[CB_BLUE_OFFSET + i] = toFixed(0.5d) * i + ROUNDING_BIAS + HALF_RANGE - 1;
            // -> V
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
        // Rejects any buffer that is not exactly three bytes per pixel, including an empty input
        // paired with non-empty output.
        if (input.length * 3 != output.length) {
            throw new IllegalArgumentException("Cannot convert colors.");
        }

        byte red, green, blue;

        int position = 0;
        for (int pos = 0; pos < input.length; pos++) {
            int pixel = input[pos];

            red = (byte) ((pixel >> 16) & 0xFF);
            green = (byte) ((pixel >> 8) & 0xFF);
            blue = (byte) ((pixel >> 0) & 0xFF);

            // Every sum stays within 0..0xFFFFFF; for example, red and green 255 with blue 0 gives
            // a Cb sum of 65535, which shifts to 0, so no masking is needed.
            double y = ((lookup[RED_OFFSET + (red & 0xFF)] + lookup[GREEN_OFFSET + (green & 0xFF)]
                    + lookup[BLUE_OFFSET + (blue & 0xFF)]) >> SHIFT_BITS);
            double u = ((lookup[CB_RED_OFFSET + (red & 0xFF)] + lookup[CB_GREEN_OFFSET + (green & 0xFF)]
                    + lookup[CB_BLUE_OFFSET + (blue & 0xFF)]) >> SHIFT_BITS);
            double v = ((lookup[CR_RED_OFFSET + (red & 0xFF)] + lookup[CR_GREEN_OFFSET + (green & 0xFF)]
                    + lookup[CR_BLUE_OFFSET + (blue & 0xFF)]) >> SHIFT_BITS);

            output[position++] = (byte) y;
            output[position++] = (byte) u;
            output[position++] = (byte) v;
        }
    }
}
