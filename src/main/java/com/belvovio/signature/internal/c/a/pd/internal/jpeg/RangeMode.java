/*
 * Defines two int mode codes, 0 and 1, and registers a descriptor naming them when the class
 * initialises.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg;

public final class RangeMode extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase {
    static {
        // The descriptor can read the constants declared below because they are compile-time
        // constants.
        register(new RangeModeDescriptor());
    }

    private RangeMode() {
    }

    public static final int EXTRAPOLATE = 0;
    public static final int TRUNCATE = 1;

    private static final class RangeModeDescriptor extends ConstantBinding {
        RangeModeDescriptor() {
            super(RangeMode.class, Integer.class);
            addConstant("Extrapolate", EXTRAPOLATE);
            addConstant("Truncate", TRUNCATE);
        }
    }
}
