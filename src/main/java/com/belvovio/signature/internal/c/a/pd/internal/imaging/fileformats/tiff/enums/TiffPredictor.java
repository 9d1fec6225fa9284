/*
 * Int codes for the prediction scheme used before coding, held as constants and registered through
 * a private value table when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class TiffPredictor extends Enum {
    public static final int None = 1;

    public static final int Horizontal = 2;

    private TiffPredictor() {
    }

    static {
        Enum.register(new TiffPredictorValues());
    }

    private static final class TiffPredictorValues extends SimpleEnum {
        TiffPredictorValues() {
            super(TiffPredictor.class, Integer.class);

            // Numbering starts at 1, and no constant uses 0.
            addValue("None", 1); // No prediction scheme used before coding
            addValue("Horizontal", 2); // Horizontal differencing
        }
    }
}
