/*
 * Defines the indices TiffReader uses for the four tags it needs, plus UNKNOWN for all others.
 * These are indices set by TiffDirectoryEntry.getTagIndex, not TIFF tag numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class TiffTag extends EnumBase {
    public static final int IMAGE_LENGTH = 0;
    public static final int ROWS_PER_STRIP = 1;
    public static final int STRIP_OFFSETS = 2;
    public static final int STRIP_BYTE_COUNTS = 3;
    public static final int UNKNOWN = 4;

    private TiffTag() {
    }

    static {
        EnumBase.register(new EnumBase.Registration(TiffTag.class, Integer.class) {
            {
                addValue("ImageLength", 0L);
                addValue("RowsPerStrip", 1L);
                addValue("StripOffsets", 2L);
                addValue("StripByteCounts", 3L);
                addValue("Unknown", 4L);
            }
        });
    }

}
