/*
 * Declares the alternate 1 and winding 2 fill modes as int constants and, at class initialization,
 * passes register a binding with the same two values. Unlike its sibling classes, the registered
 * names equal the field names with no prefix.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class PolyFillMode extends EnumBase {
    public static final int ALTERNATE = 1;
    public static final int WINDING = 2;

    private PolyFillMode() {
    }

    static {
        register(new PolyFillModeRegistry());
    }

    private static final class PolyFillModeRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        PolyFillModeRegistry() {
            super(PolyFillMode.class, Integer.class);
            addConstant("ALTERNATE", 1L);
            addConstant("WINDING", 2L);
        }
    }
}
