/*
 * Declares integer codes for how kerning is chosen: 0 manual, 1 metric, 2 optical. When the class
 * is initialized it passes a SimpleEnum mapping each code to its name to Enum.register.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

public final class KerningMode
        extends Enum {
    public static final int MANUAL = 0;
    public static final int METRIC = 1;
    public static final int OPTICAL = 2;

    private KerningMode() {
    }

    static {
        Enum.register(new KerningModeEnum());
    }

    private static final class KerningModeEnum
            extends Enum.SimpleEnum {
        KerningModeEnum() {
            super(KerningMode.class, Integer.class);
            // These long values must match the int constants declared above.
            this.addConstant("Manual", 0L);
            this.addConstant("Metric", 1L);
            this.addConstant("Optical", 2L);
        }
    }
}
