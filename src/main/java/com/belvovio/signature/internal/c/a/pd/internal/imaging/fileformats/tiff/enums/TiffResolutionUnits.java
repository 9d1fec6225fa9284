package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * @brief Enum of possible resolution units.
 */
public final class TiffResolutionUnits extends Enum {
    //region Public const fields

    /**
     * No absolute unit of measurement. Used for images that may have a non-square aspect ratio, but no meaningful absolute dimensions
     */
    public static final int None = 1;

    /**
     * Inch.
     */
    public static final int Inch = 2;

    /**
     * Centimeter.
     */
    public static final int Centimeter = 3;
    //endregion

    //region Static Constructor

    private TiffResolutionUnits() {
    }

    static {
        Enum.register(new TiffResolutionUnitsValues());
    }

    //endregion

    private static final class TiffResolutionUnitsValues extends SimpleEnum {
        /**
         * The unit applies to the resolution values. For example, 300 per inch is about 118.11 per
         * centimeter, since 300 / 2.54. With None, only the ratio between the X and Y values
         * carries meaning.
         */
        TiffResolutionUnitsValues() {
            super(TiffResolutionUnits.class, Integer.class);

            addValue("None", 1); // No absolute unit of measurement. Used for images that may have a non-square aspect ratio, but no meaningful absolute dimensions
            addValue("Inch", 2); // Inch
            addValue("Centimeter", 3); // Centimeter
        }
    }
}
