/*
 * Holds three DIB color-usage codes as int fields and registers them under DIB_-prefixed names
 * when the class loads.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class DibColorUsage extends EnumBase {
    public static final int RGB_COLORS = 0;
    public static final int PAL_COLORS = 1;
    public static final int PAL_INDICES = 2;

    private DibColorUsage () {
    }

    static {
        register(new DibColorUsageConstants());
    }

    private static final class DibColorUsageConstants extends ConstantBinding {
        DibColorUsageConstants() {
            super(DibColorUsage.class, Integer.class);
            // The codes run 0, 1, 2 without gaps. 0 is a real code here, DIB_RGB_COLORS, whereas
            // the flag classes beside this one start at 1.
            addConstant("DIB_RGB_COLORS", 0x00000000L);
            addConstant("DIB_PAL_COLORS", 0x00000001L);
            addConstant("DIB_PAL_INDICES", 0x00000002L);
        }
    }
};
