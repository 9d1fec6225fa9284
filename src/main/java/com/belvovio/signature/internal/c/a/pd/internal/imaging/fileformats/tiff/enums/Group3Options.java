/*
 * Option bits for Group 3 fax encoding, held as long constants and mirrored by a flagged value
 * table that is registered when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.FlagEnumMarker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

@FlagEnumMarker
public final class Group3Options extends Enum {
    /**
     * Encoding1D is zero, so it means no bit is set; 1, 2 and 4 each take one bit and can be
     * combined, e.g. 1 | 4 = 5.
     */
    public static final long Encoding1D = 0;
    public static final long Encoding2D = 1;

    public static final long Uncompressed = 2;

    public static final long FillBits = 4;

    private Group3Options() {
    }

    static {
        Enum.register(new Group3OptionsValues());
    }

    private static final class Group3OptionsValues extends FlaggedEnum {
        Group3OptionsValues() {
            super(Group3Options.class, Long.class);

            addValue("Encoding1D", 0L); // 1-d encoding
            addValue("Encoding2D", 1L); // 2-d encoding
            addValue("Uncompressed", 2L); // uncompressed mode
            addValue("FillBits", 4L); // fill to byte boundary
        }
    }
}
