/*
 * Defines the contrast codes 0, 1 and 2 as int constants and registers them with EnumBase under
 * the names "Normal", "Low" and "High" once the class is initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Contrast.
 */
public final class Contrast extends EnumBase {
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

    /**
     * Private, so no instance is ever created; the class only holds constants and supplies its
     * class object to the binding.
     */
    private Contrast() {
    }

    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(Contrast.class, Integer.class);

            addConstant("Normal", (long) NORMAL);
            addConstant("Low", (long) LOW);
            addConstant("High", (long) HIGH);
        }
    }
}
