/*
 * Defines integer sensor-format codes, none of them zero, and registers a name for each with the
 * base Enum through a nested registry when the class is first initialized.
 */
package com.belvovio.signature.internal.raw.decoder;

public final class SensorFormat extends com.belvovio.signature.internal.core.api.imaging.system.Enum {
    public static final int FORMAT_APSC = 1;
    public static final int FORMAT_FF = 2;
    public static final int FORMAT_MF = 3;
    public static final int FORMAT_APSH = 4;
    /**
     * The codes jump from 4 to 8, leaving 5 to 7 unassigned.
     */
    public static final int FORMAT_FT = 8;

    private SensorFormat() {
    }

    static {
        register(new SensorFormatRegistry());
    }

    private static final class SensorFormatRegistry extends SimpleEnum {
        SensorFormatRegistry() {
            super(SensorFormat.class, Integer.class);
            // A new constant also needs its own addConstant call here.
            addConstant("FormatApsc", FORMAT_APSC);
            addConstant("FormatFf", FORMAT_FF);
            addConstant("FormatMf", FORMAT_MF);
            addConstant("FormatApsh", FORMAT_APSH);
            addConstant("FormatFt", FORMAT_FT);
        }
    }

}
