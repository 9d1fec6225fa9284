/*
 * Defines the saturation codes 0 to 2 as int constants and registers them with Integer as the
 * value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Saturation.
 */
public final class Saturation extends Enum {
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
        // Contrast uses the same values and names, Normal, Low and High, in a separately
        // registered set.
        register(new SimpleEnum(Saturation.class, Integer.class) {
            {
                addConstant("Normal", 0L);
                addConstant("Low", 1L);
                addConstant("High", 2L);
            }
        });
    }

    private Saturation() {
    }
}
