package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies how logical units are mapped to device units.
 */
public final class EmfMapMode extends Enum {
    /**
     * Map mode for text. The logical unit is mapped to one device pixel.
     */
    public static final int MM_TEXT = 0x1;
    /**
     * Map mode for low-resolution metric measurements.
     */
    public static final int MM_LOMETRIC = 0x2;
    /**
     * Map mode for high-resolution metric measurements.
     */
    public static final int MM_HIMETRIC = 0x3;
    /**
     * Map mode for low-resolution English units.
     */
    public static final int MM_LOENGLISH = 0x4;
    /**
     * Map mode for high-resolution English units.
     */
    public static final int MM_HIENGLISH = 0x5;
    /**
     * Map mode where each logical unit is a twip (1/1440 inch).
     */
    public static final int MM_TWIPS = 0x6;
    /**
     * Map mode with definable units and equally scaled axes.
     */
    public static final int MM_ISOTROPIC = 0x7;
    /**
     * Map mode with definable units and arbitrarily scaled axes.
     */
    public static final int MM_ANISOTROPIC = 0x8;

    static {
        Enum.register(new MapModeValues());
    }

    private EmfMapMode() {
    }


    private static final class MapModeValues extends SimpleEnum {
        MapModeValues() {
            super(EmfMapMode.class, Integer.class);

            // Values run from 0x1 to 0x8; no name is registered for 0.
            lf("MM_TEXT", (long) 0x1);
            lf("MM_LOMETRIC", (long) 0x2);
            lf("MM_HIMETRIC", (long) 0x3);
            lf("MM_LOENGLISH", (long) 0x4);
            lf("MM_HIENGLISH", (long) 0x5);
            // Under MM_TWIPS one logical unit is 1/1440 inch, so 720 units span half an inch and
            // 1440 span one inch.
            lf("MM_TWIPS", (long) 0x6);
            // Only MM_ISOTROPIC and MM_ANISOTROPIC leave the units definable; the other modes fix
            // the unit size.
            lf("MM_ISOTROPIC", (long) 0x7);
            lf("MM_ANISOTROPIC", (long) 0x8);
        }
    }

}
