/*
 * Defines six byte codes, 0 through 5, and registers them with EnumBase through a Byte-typed
 * ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class SmoothingMode extends EnumBase {
    /**
     * These are exclusive codes, not flags: HIGH_SPEED | HIGH_QUALITY gives 3, which is NONE.
     */
    public static final byte DEFAULT = 0;
    public static final byte HIGH_SPEED = 1;
    public static final byte HIGH_QUALITY = 2;
    public static final byte NONE = 3;
    public static final byte ANTI_ALIAS_8X4 = 4;
    public static final byte ANTI_ALIAS_8X8 = 5;

    static {
        EnumBase.register(new Registrar());
    }

    private SmoothingMode() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(SmoothingMode.class, Byte.class);
            addConstant("SmoothingModeDefault", (long) DEFAULT);
            addConstant("SmoothingModeHighSpeed", (long) HIGH_SPEED);
            addConstant("SmoothingModeHighQuality", (long) HIGH_QUALITY);
            addConstant("SmoothingModeNone", (long) NONE);
            // The registered strings spell "8x4" and "8x8" in lower case, while the field names
            // use "8X4" and "8X8".
            addConstant("SmoothingModeAntiAlias8x4", (long) ANTI_ALIAS_8X4);
            addConstant("SmoothingModeAntiAlias8x8", (long) ANTI_ALIAS_8X8);
        }
    }
}
