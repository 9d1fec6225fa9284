package com.belvovio.signature.internal.tiff6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Indexes of the TIFF tags needed for strip extraction.
 */
public final class TiffTag extends EnumBase {
    /**
     * Unknown tag index.
     */
    public static final int UNKNOWN = 4;
    /**
     * Image length index.
     */
    public static final int IMAGE_LENGTH = 0;
    /**
     * Rows-per-strip index.
     */
    public static final int ROWS_PER_STRIP = 1;
    /**
     * Strip-offsets index.
     */
    public static final int STRIP_OFFSETS = 2;
    /**
     * Strip-byte-counts index.
     */
    public static final int STRIP_BYTE_COUNTS = 3;

    /**
     * Indexes 0..3 name the four tags the extractor needs. UNKNOWN is 4 so that it matches none of
     * the switch cases in readEntries.
     */
    static
    {
        EnumBase.register(new EnumBase.EnumDefinition(TiffTag.class, Integer.class)
        {
            { addConstant("ImageLength", IMAGE_LENGTH); }
            { addConstant("RowsPerStrip", ROWS_PER_STRIP); }
            { addConstant("StripOffsets", STRIP_OFFSETS); }
            { addConstant("StripByteCounts", STRIP_BYTE_COUNTS); }
            { addConstant("Unknown", UNKNOWN); }
        });
    }

    /**
     * Private constructor. Prevents initialization in other places.
     */
    private TiffTag() {
        // do nothing
    }
}
