package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Standard measures of color temperature.
 */
public final class EmfIlluminant extends Enum {

    /**
     * Device default.
     */
    public static final int ILLUMINANT_DEVICE_DEFAULT = 0x0;
    /**
     * Tungsten (Incandescent).
     */
    public static final int ILLUMINANT_TUNGSTEN = 0x1;
    /**
     * Noon sunlight.
     */
    public static final int ILLUMINANT_B = 0x2;
    /**
     * Daylight.
     */
    public static final int ILLUMINANT_DAYLIGHT = 0x3;
    /**
     * Daylight, color temperature of 5000 K.
     */
    public static final int ILLUMINANT_D50 = 0x4;
    /**
     * Noon daylight, color temperature of 5500 K (Direct Sun).
     */
    public static final int ILLUMINANT_D55 = 0x5;
    /**
     * Daylight, color temperature of 6500 K.
     */
    public static final int ILLUMINANT_D65 = 0x6;
    /**
     * Overcast daylight, color temperature of 7500 K.
     */
    public static final int ILLUMINANT_D75 = 0x7;
    /**
     * Fluorescent light.
     */
    public static final int ILLUMINANT_FLUORESCENT = 0x8;

    static {
        // Registers the table when the class is initialized; reading an inlined int constant alone
        // does not trigger it.
        Enum.register(new IlluminantValues());
    }

    private EmfIlluminant() {
    }


    private static final class IlluminantValues extends SimpleEnum {
        IlluminantValues() {
            super(EmfIlluminant.class, Integer.class);

            // Names and numbers mirror the constants above, running from 0x0 to 0x8 with no gaps.
            // ILLUMINANT_DEVICE_DEFAULT is the zero value, so an unset field reads as device
            // default.
            lf("ILLUMINANT_DEVICE_DEFAULT", (long) 0x0);
            lf("ILLUMINANT_TUNGSTEN", (long) 0x1);
            lf("ILLUMINANT_B", (long) 0x2);
            lf("ILLUMINANT_DAYLIGHT", (long) 0x3);
            lf("ILLUMINANT_D50", (long) 0x4);
            lf("ILLUMINANT_D55", (long) 0x5);
            lf("ILLUMINANT_D65", (long) 0x6);
            lf("ILLUMINANT_D75", (long) 0x7);
            lf("ILLUMINANT_FLUORESCENT", (long) 0x8);
        }
    }

}
