package com.belvovio.signature.internal.c.a.pd.internal.tiff3;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Defines convertation error codes.
 */
public final class TiffErrorCode extends EnumBase {
    /**
     * No errors
     */
    public static final int NO_ERROR = 0;
    /**
     * No color map is presented.
     */
    public static final int NO_COLOR_MAP = 1;
    /**
     * Color map length is invalid.
     */
    public static final int COLOR_MAP_LENGTH_INVALID = 2;
    /**
     * Compression and Samples per pixel mismatch.
     */
    public static final int COMPRESSION_SPP_MISMATCH = 3;
    /**
     * Photometric and Compression mismatch.
     */
    public static final int PHOTOMETRIC_COMPRESSION_MISMATCH = 4;
    /**
     * Photometric and Samples per pixel mismatch.
     */
    public static final int PHOTOMETRIC_SPP_MISMATCH = 5;
    /**
     * Not supported alpha storage.
     */
    public static final int NOT_SUPPORTED_ALPHA_STORAGE = 6;
    /**
     * Photometric and Bits per sample mismatch.
     */
    public static final int PHOTOMETRIC_BITS_PER_SAMPLE_MISMATCH = 7;
    /**
     * Options for BaseLine6 do not match.
     */
    public static final int BASELINE6_OPTIONS_MISMATCH = 8;

    /**
     * Not instantiable; the codes are plain int constants.
     */
    private TiffErrorCode() {
    }

    static {
        // Registers the name-to-value binding when the class is first initialized.
        EnumBase.register(new TiffErrorConstants());
    }

    /**
     * Each name and value here must match the int constant of the same meaning above, or lookups
     * by name and by value will disagree.
     */
    private static final class TiffErrorConstants extends ConstantBinding {
        TiffErrorConstants() {
            super(TiffErrorCode.class, Integer.class);
            addConstant("NoError", 0L);
            addConstant("NoColorMap", 1L);
            addConstant("ColorMapLengthInvalid", 2L);
            addConstant("CompressionSppMismatch", 3L);
            addConstant("PhotometricCompressionMismatch", 4L);
            addConstant("PhotometricSppMismatch", 5L);
            addConstant("NotSupportedAlphaStorage", 6L);
            addConstant("PhotometricBitsPerSampleMismatch", 7L);
            addConstant("Baseline6OptionsMismatch", 8L);
        }
    }
}
