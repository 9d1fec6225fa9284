package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Specifies Image Color Management (ICM) modes.
 */
public final class EmfIcmMode extends Enum {
    /**
     * Turns off color management.
     */
    public static final int ICM_OFF = 0x1;
    /**
     * Turns on color management.
     */
    public static final int ICM_ON = 0x2;
    /**
     * Gets the current ICM mode.
     */
    public static final int ICM_QUERY = 0x3;
    /**
     * Color management is done outside the device context (DC).
     */
    public static final int ICM_DONE_OUTSIDEDC = 0x4;


    static {
        // Registers this type's table with Enum when the class is initialized.
        Enum.register(new IcmModeValues());
    }

    private EmfIcmMode() {
    }


    private static final class IcmModeValues extends SimpleEnum {
        IcmModeValues() {
            super(EmfIcmMode.class, Integer.class);

            // Values start at 0x1, and no name is registered for 0. ICM_QUERY reads the current
            // mode rather than setting one.
            lf("ICM_OFF", (long) 0x1);
            lf("ICM_ON", (long) 0x2);
            lf("ICM_QUERY", (long) 0x3);
            lf("ICM_DONE_OUTSIDEDC", (long) 0x4);
        }
    }

}
