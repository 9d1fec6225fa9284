/*
 * Converts RGB pixels to three YCbCr bytes each using integer arithmetic. Each component is the
 * sum of precomputed per-channel products from one static table, shifted right by 16 bits. The
 * table is built once at class load and holds nine 256-entry segments, one per output component
 * and input channel, with the 128 chroma center folded into the blue segments of the two chroma
 * sums. transform converts a byte buffer into another of equal length, and packSamples converts
 * packed ints into a new buffer. Both methods clamp each component to 0..255 before storing it.
 */
package com.belvovio.signature.internal.c.a.b.internal.color;

import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockEncoder;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.ParseException2;
import com.belvovio.signature.internal.raster2.PixelFormat2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * Converts RGB (3 bytes per pixel) image to YCbCr (3 bytes per pixel) image using fixed-point lookup tables.
 */
public class RgbYCbCrFixedConverter extends BlockEncoder {

    public static final double RED_WEIGHT = 0.299;
    public static final double GREEN_WEIGHT = 0.587;
    public static final double BLUE_WEIGHT = 0.114;
    /**
     * Eight bits per input channel give LEVELS = 256 table entries per segment.
     */
    private static final int SHIFT_BITS = 8;
    private static final int LEVELS = 1 << SHIFT_BITS;
    /**
     * Products are stored scaled by 2^16 (FIXED_ONE = 65536), so shifting a sum right by
     * FIXED_SHIFT returns it to the 0..255 scale.
     */
    protected static final int FIXED_SHIFT = 16;
    /**
     * Each segment starts at its component index times 256, which gives nine segments and
     * TABLE_LENGTH = 2304 entries.
     */
    protected static final int Y_RED_OFFSET = 0;
    protected static final int Y_GREEN_OFFSET = LEVELS;
    protected static final int Y_BLUE_OFFSET = LEVELS * 2;
    protected static final int CB_RED_OFFSET = LEVELS * 3;
    protected static final int CB_GREEN_OFFSET = LEVELS * 4;
    protected static final int CB_BLUE_OFFSET = LEVELS * 5;
    protected static final int CR_RED_OFFSET = LEVELS * 6;
    protected static final int CR_GREEN_OFFSET = LEVELS * 7;
    protected static final int CR_BLUE_OFFSET = LEVELS * 8;
    private static final int TABLE_LENGTH = LEVELS * 9;
    private static final int CHROMA_CENTER = LEVELS / 2;
    private static final int FIXED_ONE = 1 << FIXED_SHIFT;
    protected static final double LUMA_RED_WEIGHT = RED_WEIGHT;
    protected static final double LUMA_GREEN_WEIGHT = GREEN_WEIGHT;
    protected static final double LUMA_BLUE_WEIGHT = BLUE_WEIGHT;
    /**
     * Built during class initialization and shared by all instances. It is protected so subclasses
     * can read the same segments through the offset constants.
     */
    protected static final int[] LOOKUP_TABLE = buildLookupTable();


    public RgbYCbCrFixedConverter(ResultSink encoder) {
        this.encoder = encoder;
        this.codingParams = PixelFormat2.getYcbcr();
    }

    private static int[] buildLookupTable() {
        // Each weight equals 0.5 times a luma weight divided by one minus the blue or red luma
        // weight. For example, 0.5 * 0.299 / 0.886 = 0.16874 for Cb red and 0.5 * 0.587 / 0.701 =
        // 0.41869 for Cr green.
        double cbRedWeight = 0.16873589164785552;
        double cbGreenWeight = 0.3312641083521444;
        double cbBlueWeight = 0.5;
        double crRedWeight = 0.5;
        double crGreenWeight = 0.41868758915834514;
        double crBlueWeight = 0.08131241084165478;
        int[] table = new int[TABLE_LENGTH];

        // Cb coefficients are stored at the CR_* offsets and Cr coefficients at the CB_* offsets
        for (int i = 0; i < LEVELS; ++i) {
            // Each entry is the fixed-point weight times the level i. For example, 0.299 scales to
            // about 19595, so a red level of 255 contributes about 19595 * 255. The three luma
            // weights add up to about 65536, which puts white near 255.
            table[Y_RED_OFFSET + i] = toFixed(LUMA_RED_WEIGHT) * i;
            table[Y_GREEN_OFFSET + i] = toFixed(LUMA_GREEN_WEIGHT) * i;
            table[Y_BLUE_OFFSET + i] = toFixed(LUMA_BLUE_WEIGHT) * i;
            table[CR_RED_OFFSET + i] = (-toFixed(cbRedWeight)) * i;
            table[CR_GREEN_OFFSET + i] = (-toFixed(cbGreenWeight)) * i;
            // The chroma center of 128, scaled by FIXED_ONE, is added to one segment only, so each
            // chroma sum carries it exactly once. A gray input, where the signed weights cancel,
            // lands at about 128.
            table[CR_BLUE_OFFSET + i] = (toFixed(cbBlueWeight)) * i + CHROMA_CENTER * FIXED_ONE;
            table[CB_RED_OFFSET + i] = (toFixed(crRedWeight)) * i ;
            table[CB_GREEN_OFFSET + i] = (-toFixed(crGreenWeight)) * i;
            table[CB_BLUE_OFFSET + i] = (-toFixed(crBlueWeight)) * i + CHROMA_CENTER * FIXED_ONE;
        }

        return table;
    }

    private static int toFixed(double weight) {
        return TypeHelper.castToInt32((weight * FIXED_ONE) + 0.5, 14);
    }

    @Override
    protected void transform(byte[] srcPixels, byte[] dstPixels) {
        // Source and destination must have the same length because each pixel stays at 3 bytes. A
        // mismatch throws ParseException2 before any byte is written, and both lengths are
        // expected to be multiples of 3.
        if (srcPixels.length != dstPixels.length) {
            throw new ParseException2("Cannot convert colors.");
        }

        for (int pixelIndex = 0; pixelIndex < srcPixels.length; pixelIndex += 3) {
            int red = 0xFF & ((int) srcPixels[pixelIndex]);
            int green = 0xFF & ((int) srcPixels[pixelIndex + 1]);
            int blue = 0xFF & ((int) srcPixels[pixelIndex + 2]);

            // The sums are signed and >> is an arithmetic shift, so a negative chroma sum stays
            // negative until the clamping below.
            int luma = (LOOKUP_TABLE[Y_RED_OFFSET + red] + LOOKUP_TABLE[Y_GREEN_OFFSET + green]
                    + LOOKUP_TABLE[Y_BLUE_OFFSET + blue]) >> FIXED_SHIFT;
            int chromaBlue = (LOOKUP_TABLE[CR_RED_OFFSET + red] + LOOKUP_TABLE[CR_GREEN_OFFSET + green]
                    + LOOKUP_TABLE[CR_BLUE_OFFSET + blue]) >> FIXED_SHIFT;
            int chromaRed = (LOOKUP_TABLE[CB_RED_OFFSET + red] + LOOKUP_TABLE[CB_GREEN_OFFSET + green]
                    + LOOKUP_TABLE[CB_BLUE_OFFSET + blue]) >> FIXED_SHIFT;

            // Clamping bounds each value to 0..255 before the narrowing cast, which would
            // otherwise keep only the low 8 bits and wrap.
            if (luma < 0) {
                luma = 0;
            } else if (luma > 255) {
                luma = 255;
            }

            if (chromaBlue < 0) {
                chromaBlue = 0;
            } else if (chromaBlue > 255) {
                chromaBlue = 255;
            }

            if (chromaRed < 0) {
                chromaRed = 0;
            } else if (chromaRed > 255) {
                chromaRed = 255;
            }

            dstPixels[pixelIndex] = (byte) luma;
            dstPixels[pixelIndex + 1] = (byte) chromaBlue;
            dstPixels[pixelIndex + 2] = (byte) chromaRed;
        }
    }


    @Override
    protected byte[] packSamples(int[] samples) {
        // Each packed sample produces three output bytes, written in order through pixelIndex.
        byte[] pixels = new byte[samples.length * 3];
        int pixelIndex = 0;
        int[] lookup = LOOKUP_TABLE;


        for (int value : samples) {
            // The byte cast and mask round trip leaves the same 0..255 channel value, and bits
            // above 23 are dropped.
            int red = 0xFF & ((int) (byte) (0xFF & (value >> 16)));
            int green = 0xFF & ((int) (byte) (0xFF & (value >> 8)));
            int blue = 0xFF & ((int) (byte) (0xFF & value));

            int luma = (lookup[Y_RED_OFFSET + red] + lookup[Y_GREEN_OFFSET + green]
                    + lookup[Y_BLUE_OFFSET + blue]) >> FIXED_SHIFT;
            int chromaBlue = (lookup[CR_RED_OFFSET + red] + lookup[CR_GREEN_OFFSET + green]
                    + lookup[CR_BLUE_OFFSET + blue]) >> FIXED_SHIFT;
            int chromaRed = (lookup[CB_RED_OFFSET + red] + lookup[CB_GREEN_OFFSET + green]
                    + lookup[CB_BLUE_OFFSET + blue]) >> FIXED_SHIFT;

            if (luma < 0) {
                luma = 0;
            } else if (luma > 255) {
                luma = 255;
            }

            if (chromaBlue < 0) {
                chromaBlue = 0;
            } else if (chromaBlue > 255) {
                chromaBlue = 255;
            }

            if (chromaRed < 0) {
                chromaRed = 0;
            } else if (chromaRed > 255) {
                chromaRed = 255;
            }

            pixels[pixelIndex++] = (byte) luma;
            pixels[pixelIndex++] = (byte) chromaBlue;
            pixels[pixelIndex++] = (byte) chromaRed;
        }

        return pixels;
    }
}
