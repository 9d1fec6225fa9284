/*
 * Declares the altitude reference codes 0 (above) and 1 (below) as byte constants and registers
 * them under the value type Byte with the names "AboveSeaLevel" and "BelowSeaLevel".
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Altitude reference.
 */
public final class GpsAltitudeRef extends EnumBase {
    /**
     * Above sea level.
     */
    public static final byte ABOVE_SEA_LEVEL = 0;

    /**
     * Below sea level.
     */
    public static final byte BELOW_SEA_LEVEL = 1;

    static {
        EnumBase.register(new Registry());
    }

    private GpsAltitudeRef() {
    }

    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            // Byte.class matches the byte fields; widening 0 and 1 to long in addConstant keeps
            // their values.
            super(GpsAltitudeRef.class, Byte.class);

            addConstant("AboveSeaLevel", (long) ABOVE_SEA_LEVEL);
            addConstant("BelowSeaLevel", (long) BELOW_SEA_LEVEL);
        }
    }
}
