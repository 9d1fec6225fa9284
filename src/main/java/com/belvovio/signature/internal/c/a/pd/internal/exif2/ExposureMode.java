/*
 * Defines the exposure mode codes 0 (auto), 1 (manual) and 2 (auto bracket) as int constants and,
 * at class initialization, hands EnumBase a binding that gives each code a display name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Exposure Mode.
 */
public final class ExposureMode extends EnumBase {
    /**
     * Auto.
     */
    public static final int AUTO = 0;

    /**
     * Manual.
     */
    public static final int MANUAL = 1;

    /**
     * Auto bracket.
     */
    public static final int AUTO_BRACKET = 2;

    static {
        // Reading a compile-time constant such as AUTO does not initialize the class, so this
        // registration only runs once the class is used in some other way.
        EnumBase.register(new Registry());
    }

    private ExposureMode() {
    }

    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(ExposureMode.class, Integer.class);

            addConstant("Auto", (long) AUTO);
            addConstant("Manual", (long) MANUAL);
            addConstant("AutoBracket", (long) AUTO_BRACKET);
        }
    }
}
