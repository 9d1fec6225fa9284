package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Each addValue below pairs a name with the same number as its constant. The two must change
 * together.
 */
public final class TiffAlphaStorage extends Enum {
    public static final int Unspecified = 0;

    public static final int Associated = 1;

    public static final int Unassociated = 2;

    private TiffAlphaStorage() {
    }

    static {
        Enum.register(new TiffAlphaStorageValues());
    }

    /**
     * SimpleEnum is used here, so each stored value maps to exactly one name, 0 to 2.
     */
    private static final class TiffAlphaStorageValues extends SimpleEnum {
        TiffAlphaStorageValues() {
            super(TiffAlphaStorage.class, Integer.class);

            addValue("Unspecified", 0); // The specification does not know if the alpha is associated with the color channels.

            addValue("Associated", 1); // The alpha is associated with the color channels associated.

            addValue("Unassociated", 2); // The alpha is unassociated.
        }
    }
}
