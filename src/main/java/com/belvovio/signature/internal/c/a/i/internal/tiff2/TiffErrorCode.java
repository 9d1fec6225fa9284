package com.belvovio.signature.internal.c.a.i.internal.tiff2;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/** Enumerate all possible TIFF error codes. */
public final class TiffErrorCode extends Enum {

    /**
     * Success
     */
    public static final int NO_ERROR = 0;
    /**
     * The Tiff file does not have a color map
     */
    public static final int NO_COLOR_MAP = 1;
    /**
     * The Tiff file color map's length is invalid
     */
    public static final int COLOR_MAP_LENGTH_INVALID = 2;
    /**
     * Compression and samples per pixel mismatch
     */
    public static final int COMPRESSION_SPP_MISMATCH = 3;
    /**
     * Photometric and compression mismatch
     */
    public static final int PHOTOMETRIC_COMPRESSION_MISMATCH = 4;
    /**
     * Photometric and samples per pixel mismatch
     */
    public static final int PHOTOMETRIC_SPP_MISMATCH = 5;

    static {
        // NO_ERROR is 0 and every failure code is positive, so any nonzero value here names a
        // failure. Each one names one pair of settings that disagree, such as compression against
        // samples per pixel, or a missing or wrongly sized color map.
        Enum.register(new SimpleEnum(TiffErrorCode.class, Integer.class) {
            {
                addConstant("NoError", NO_ERROR);
                addConstant("NoColorMap", NO_COLOR_MAP);
                addConstant("ColorMapLengthInvalid", COLOR_MAP_LENGTH_INVALID);
                addConstant("CompressionSppMismatch", COMPRESSION_SPP_MISMATCH);
                addConstant("PhotometricCompressionMismatch", PHOTOMETRIC_COMPRESSION_MISMATCH);
                addConstant("PhotometricSppMismatch", PHOTOMETRIC_SPP_MISMATCH);
            }
        });
    }

    /**
     * This class cannot be instantiated.
     **/
    private TiffErrorCode() {
    }
}
