/*
 * Declares the two arc directions as int constants, counterclockwise 1 and clockwise 2. When the
 * class is initialized, it passes register a binding that repeats the same two values under
 * AD_-prefixed names, so both lists must change together.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class ArcDirection extends EnumBase {
    public static final int COUNTERCLOCKWISE = 1;
    public static final int CLOCKWISE = 2;

    private ArcDirection() {
    }

    static {
        register(new ArcDirectionRegistry());
    }

    private static final class ArcDirectionRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        ArcDirectionRegistry() {
            super(ArcDirection.class, Integer.class);
            addConstant("AD_COUNTERCLOCKWISE", 1L);
            addConstant("AD_CLOCKWISE", 2L);
        }
    }
}
