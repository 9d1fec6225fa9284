/*
 * Declares five region combine modes as int constants numbered 1 through 5. When the class
 * initializes, it passes register a binding that repeats them under RGN_-prefixed names typed as
 * Integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class RegionCombineMode extends EnumBase {
    public static final int AND = 1;
    public static final int OR = 2;
    public static final int XOR = 3;
    public static final int DIFF = 4;
    public static final int COPY = 5;

    private RegionCombineMode() {
    }

    static {
        register(new RegionCombineModeRegistry());
    }

    private static final class RegionCombineModeRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        RegionCombineModeRegistry() {
            super(RegionCombineMode.class, Integer.class);
            // Each registered value equals the field with the same suffix, e.g. RGN_DIFF 4 matches
            // DIFF; there is no entry for 0.
            addConstant("RGN_AND", 1L);
            addConstant("RGN_OR", 2L);
            addConstant("RGN_XOR", 3L);
            addConstant("RGN_DIFF", 4L);
            addConstant("RGN_COPY", 5L);
        }
    }
}
