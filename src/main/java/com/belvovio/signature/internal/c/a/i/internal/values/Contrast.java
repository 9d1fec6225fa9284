/*
 * Defines the contrast codes 0 to 2 as int constants and registers them with Integer as the value
 * type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Contrast.
 */
public final class Contrast extends Enum {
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
        // Saturation uses the same values and names, but the two sets are registered separately.
        register(new SimpleEnum(Contrast.class, Integer.class) {
            {
                addConstant("Normal", 0L);
                addConstant("Low", 1L);
                addConstant("High", 2L);
            }
        });
    }

    private Contrast() {
    }
}
