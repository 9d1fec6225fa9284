/*
 * Defines the saturation codes 0, 1 and 2 as int constants and registers a binding that names them
 * "Normal", "Low" and "High" once the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Saturation.
 */
public final class Saturation extends EnumBase {
    /**
     * Normal.
     */
    public static final int NORMAL = 0;

    /**
     * Low.
     */
    public static final int LOW = 1;

    /**
     * High.
     */
    public static final int HIGH = 2;

    static {
        EnumBase.register(new Registry());
    }

    private Saturation() {
    }

    /**
     * This binding has the same names and values as the contrast binding, but it is registered for
     * a different owning class.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(Saturation.class, Integer.class);

            addConstant("Normal", (long) NORMAL);
            addConstant("Low", (long) LOW);
            addConstant("High", (long) HIGH);
        }
    }
}
