package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * @brief Plannary component configuration.
 */
public final class TiffPlanarConfigs extends Enum {
    //region Public const fields

    /**
     * Single image plane.
     */
    public static final int Contiguous = 1;

    /**
     * Separate planes of data.
     */
    public static final int Separate = 2;

    private TiffPlanarConfigs() {
    }

    static {
        Enum.register(new TiffPlanarConfigsValues());
    }

    /**
     * For two RGB pixels, Contiguous stores RGBRGB. Separate stores all red, then all green, then
     * all blue: RRGGBB.
     */
    private static final class TiffPlanarConfigsValues extends SimpleEnum {
        TiffPlanarConfigsValues() {
            super(TiffPlanarConfigs.class, Integer.class);

            addValue("Contiguous", 1); // Single image plane
            addValue("Separate", 2);// Separate planes of data
        }
    }
}
