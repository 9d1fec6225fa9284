/*
 * Defines the direction reference codes, with Unknown as 0, and registers them with Integer as the
 * value type.
 */
package com.belvovio.signature.internal.c.a.i.internal.values;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Direction Reference.
 */
public final class DirectionReference extends Enum {
    /**
     * True direction.
     */
    public static final int TRUE_DIRECTION = 0x54;

    /**
     * Magnetic direction.
     */
    public static final int MAGNETIC_DIRECTION = 0x4D;

    /**
     * Unknown.
     */
    public static final int UNKNOWN = 0;

    static {
        register(new SimpleEnum(DirectionReference.class, Integer.class) {
            {
                // The registered names T and M are the ASCII characters of 0x54 and 0x4D, so each
                // code equals the character code of its own name.
                addConstant("T", 0x54L);
                addConstant("M", 0x4DL);
                addConstant("Unknown", 0L);
            }
        });
    }

    private DirectionReference() {
    }
}
