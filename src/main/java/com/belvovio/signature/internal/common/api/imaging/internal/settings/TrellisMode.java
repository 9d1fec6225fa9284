/*
 * Defines four integer mode codes 0 to 3 and registers their names with Enum when the class
 * initializes.
 */
package com.belvovio.signature.internal.common.api.imaging.internal.settings;

import com.belvovio.signature.internal.common.api.imaging.system.Enum;

public final class TrellisMode extends Enum {
    public static final int NONE = 0;
    public static final int BASIC = 1;
    public static final int TRELLIS = 2;
    public static final int TRELLIS_ALL = 3;

    static {
        // Using NONE through TRELLIS_ALL alone does not run this registration, because they are
        // compile-time constants.
        Enum.register(new TrellisModeRegistry());
    }

    private TrellisMode() {
    }

    private static final class TrellisModeRegistry extends SimpleEnum {
        TrellisModeRegistry() {
            super(TrellisMode.class, Integer.class);
            addConstant("None", 0L);
            addConstant("Basic", 1L);
            addConstant("Trellis", 2L);
            addConstant("TrellisAll", 3L);
        }
    }
}
