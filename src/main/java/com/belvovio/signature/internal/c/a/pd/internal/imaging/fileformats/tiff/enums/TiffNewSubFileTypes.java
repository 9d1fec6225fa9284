/*
 * Long codes for the kind of subfile an image is, registered through a simple, not flagged, value
 * table even though 1, 2 and 4 are distinct bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class TiffNewSubFileTypes extends Enum {
    /**
     * Default type
     */
    public static final long FileTypeDefault = 0;

    /**
     * Reduced resolution version
     */
    public static final long FileTypeReducedImage = 1;

    /**
     * One page of many
     */
    public static final long FileTypePage = 2;

    /**
     * Transparency data
     */
    public static final long FileTypeMask = 4;

    /**
     * Last file type
     */
    public static final long FileTypeLast = FileTypeMask + 1;

    /**
     * Initializes a new instance of the {@link TiffNewSubFileTypes} enum.
     */
    private TiffNewSubFileTypes() {
    }

    static {
        Enum.register(new TiffNewSubFileTypesValues());
    }

    private static final class TiffNewSubFileTypesValues extends SimpleEnum {
        TiffNewSubFileTypesValues() {
            super(TiffNewSubFileTypes.class, Long.class);

            // Values are written as literals rather than taken from the constants, so each one
            // must be edited together with its field.
            addValue("FileTypeDefault", 0);
            addValue("FileTypeReducedImage", 1);
            addValue("FileTypePage", 2);
            addValue("FileTypeMask", 4);
            // The literal 5 matches FileTypeLast only while FileTypeMask stays 4, because that
            // constant is computed as FileTypeMask + 1.
            addValue("FileTypeLast", 5);
        }
    }
}
