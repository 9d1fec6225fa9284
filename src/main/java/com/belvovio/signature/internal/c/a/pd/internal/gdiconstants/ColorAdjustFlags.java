/*
 * Holds the two color-adjust bit values as int fields and registers them, under prefixed names,
 * when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class ColorAdjustFlags extends EnumBase {
    public static final int NEGATIVE = 1;
    public static final int LOG_FILTER = 2;

    private ColorAdjustFlags () {
    }

    static {
        register(new ColorAdjustFlagsConstants());
    }

    private static final class ColorAdjustFlagsConstants extends ConstantBinding {
        ColorAdjustFlagsConstants() {
            super(ColorAdjustFlags.class, Integer.class);
            // The registered names carry a CA_ prefix that the public fields omit, so a lookup by
            // name must use the prefixed form, such as CA_NEGATIVE for NEGATIVE.
            addConstant("CA_NEGATIVE", 1L);
            addConstant("CA_LOG_FILTER", 2L);
        }
    }
};
