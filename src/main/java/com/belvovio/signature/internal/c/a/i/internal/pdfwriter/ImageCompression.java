package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Specifies the compression used on image streams.
 */
public final class ImageCompression extends Enum {
    /**
     * Autodetect compression.
     */
    public static final int AUTO = 0;

    /**
     * No compression.
     */
    public static final int NONE = 1;

    /**
     * Run-length encoding.
     */
    public static final int RLE = 2;

    /**
     * Flate compression.
     */
    public static final int FLATE = 3;

    /**
     * LZW compression with a baseline predictor.
     */
    public static final int LZW_BASELINE_PREDICTOR = 4;

    /**
     * LZW compression with an optimized predictor.
     */
    public static final int LZW_OPTIMIZED_PREDICTOR = 5;

    /**
     * JPEG compression.
     */
    public static final int JPEG = 6;

    /**
     * CCITT3 compression.
     */
    public static final int CCITT3 = 7;

    /**
     * CCITT4 compression.
     */
    public static final int CCITT4 = 8;

    static {
        // Registers the name-to-value table with Enum when the class loads.
        Enum.register(new ImageCompression.ConstantRegistry());
    }

    /**
     * Each name must stay paired with its int constant. filterType and Raster2 jump modes are
     * compared against these values as plain ints.
     */
    private static final class ConstantRegistry extends SimpleEnum {
        ConstantRegistry() {
            super(ImageCompression.class, Integer.class);
            addConstant("Auto", AUTO);
            addConstant("None", NONE);
            addConstant("Rle", RLE);
            addConstant("Flate", FLATE);
            addConstant("LzwBaselinePredictor", LZW_BASELINE_PREDICTOR);
            addConstant("LzwOptimizedPredictor", LZW_OPTIMIZED_PREDICTOR);
            addConstant("Jpeg", JPEG);
            addConstant("Ccitt3", CCITT3);
            addConstant("Ccitt4", CCITT4);
        }
    }

    private ImageCompression() {
    }
}
