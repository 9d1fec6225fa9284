/*
 * Int codes for the TIFF standard level, registered through a private value table when the class
 * loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class TiffFileStandards extends Enum {
    public static final int Baseline = 0;

    public static final int Extended = 1;

    private TiffFileStandards() {
    }

    static {
        Enum.register(new TiffFileStandardsValues());
    }

    private static final class TiffFileStandardsValues extends SimpleEnum {
        TiffFileStandardsValues() {
            super(TiffFileStandards.class, Integer.class);

            // Each name and number here must match a constant field above, since the table repeats
            // them as literals.
            addValue("Baseline", 0); // Baseline Tiff standard
            addValue("Extended", 1); // Extended Tiff standard
        }
    }
}
