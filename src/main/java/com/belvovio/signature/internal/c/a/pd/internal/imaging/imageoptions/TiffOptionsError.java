/*
 * Defines the integer codes 0 to 8 that report TIFF option mismatches, with 0 meaning no error. It
 * exposes them as plain int constants and also registers a name table with the shared Enum base,
 * so each number has a matching name. The class is never instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class TiffOptionsError extends Enum {
    public static final int NoError = 0;
    public static final int NoColorMap = 1;
    public static final int ColorMapLengthInvalid = 2;
    public static final int CompressionSppMismatch = 3;
    public static final int PhotometricCompressionMismatch = 4;
    public static final int PhotometricSppMismatch = 5;
    public static final int NotSupportedAlphaStorage = 6;
    public static final int PhotometricBitsPerSampleMismatch = 7;
    public static final int Baseline6OptionsMismatch = 8;

    static {
        // Runs once, when the class is initialised, and builds the name table from ErrorValues
        // below.
        register(new ErrorValues());
    }

    private TiffOptionsError() {
    }

    private final static class ErrorValues extends Enum.SimpleEnum {

        ErrorValues() {
            // Each addValue pair repeats one constant above. A new code needs both a constant and
            // an entry here, or the names and the int values drift apart.
            super(TiffOptionsError.class, Integer.class);
            addValue("NoError", 0L);
            addValue("NoColorMap", 1L);
            addValue("ColorMapLengthInvalid", 2L);
            addValue("CompressionSppMismatch", 3L);
            addValue("PhotometricCompressionMismatch", 4L);
            addValue("PhotometricSppMismatch", 5L);
            addValue("NotSupportedAlphaStorage", 6L);
            addValue("PhotometricBitsPerSampleMismatch", 7L);
            addValue("Baseline6OptionsMismatch", 8L);
        }

    }
}
