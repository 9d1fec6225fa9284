/*
 * Declares four speed unit codes as int constants and registers their names and values with
 * EnumBase when the class initializes, with Integer as the bound type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.imagetags;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Exif speed unit values.
 */
public final class SpeedUnit extends EnumBase {
    /**
     * kilometers per hour
     */
    public final static int K = 75;
    /**
     * miles per hour
     */
    public final static int M = 77;
    /**
     * knots
     */
    public final static int N = 78;
    /**
     * unknown
     */
    public final static int Unknown = 0x00;

    static {
        EnumBase.register(new EnumBase.ConstantBinding(SpeedUnit.class, Integer.class) {/**
         * Constants Bindings Initializer
         */
            {
                // The codes are not contiguous: K, M and N hold 75, 77 and 78, and Unknown holds 0
                // even though it is added last.
                addConstant("K", 75L);
                addConstant("M", 77L);
                addConstant("N", 78L);
                addConstant("Unknown", 0x00L);
            }
        });
    }

    private SpeedUnit() {
    }
}
