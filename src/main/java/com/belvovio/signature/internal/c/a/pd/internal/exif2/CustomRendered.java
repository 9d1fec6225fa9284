/*
 * Holds two processing codes, 0 for normal and 1 for custom, and registers a binding that names
 * them "NormalProcess" and "CustomProcess" with Integer as the value type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

/**
 * Special processing.
 */
public final class CustomRendered extends EnumBase {
    /**
     * Normal process.
     */
    public static final int NORMAL_PROCESS = 0;

    /**
     * Custom process.
     */
    public static final int CUSTOM_PROCESS = 1;

    static {
        EnumBase.register(new Registry());
    }

    private CustomRendered() {
    }

    /**
     * Created only by the static initializer; the super call passes the owning class and value
     * type before any constant is added.
     */
    private static final class Registry extends EnumBase.ConstantBinding {
        Registry() {
            super(CustomRendered.class, Integer.class);

            addConstant("NormalProcess", (long) NORMAL_PROCESS);
            addConstant("CustomProcess", (long) CUSTOM_PROCESS);
        }
    }
}
