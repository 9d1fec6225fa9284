package com.belvovio.signature.internal.c.a.i.internal.imaging;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Specifies color calibration white point.
 */
public final class WhitePoint extends Enum {
    /**
     * Use illuminance with D50 white point.
     */
    public static final int D50 = 0;

    /**
     * Use illuminance with D65 white point
     */
    public static final int D65 = 1;

    /**
     * The names and values registered here must match the D50 and D65 constants above.
     */
    private static final class WhitePointValues extends SimpleEnum {
        WhitePointValues() {
            super(WhitePoint.class, Integer.class);
            addConstant("D50", 0L);
            addConstant("D65", 1L);
        }
    }

    private WhitePoint() {
    }

    static {
        // Runs once at class load, so the values are registered before any lookup through Enum.
        register(new WhitePointValues());
    }
}
