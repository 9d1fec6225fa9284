/*
 * Defines the white balance codes 0 (auto) and 1 (manual) as int constants and registers them with
 * EnumBase as "Auto" and "Manual" when the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * The white balance mode.
 */
public final class WhiteBalance extends EnumBase {
    /**
     * Auto.
     */
    public static final int AUTO = 0;

    /**
     * Manual.
     */
    public static final int MANUAL = 1;

    static {
        EnumBase.register(new Registry());
    }

    private WhiteBalance() {
    }

    /**
     * Names the owning class and Integer value type, then adds both codes.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(WhiteBalance.class, Integer.class);

            addConstant("Auto", (long) AUTO);
            addConstant("Manual", (long) MANUAL);
        }
    }
}
