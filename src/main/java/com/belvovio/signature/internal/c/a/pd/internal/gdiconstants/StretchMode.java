/*
 * Declares four stretch modes numbered 1 to 4 as int constants. At class initialization it passes
 * register a binding that repeats them under STRETCH_-prefixed names typed as Integer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class StretchMode extends EnumBase {
    public static final int ANDSCANS = 1;
    public static final int ORSCANS = 2;
    public static final int DELETESCANS = 3;
    public static final int HALFTONE = 4;

    private StretchMode() {
    }

    static {
        register(new StretchModeRegistry());
    }

    private static final class StretchModeRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        StretchModeRegistry() {
            super(StretchMode.class, Integer.class);
            // Order and values match the fields above one for one, so STRETCH_HALFTONE is 4 just
            // like HALFTONE.
            addConstant("STRETCH_ANDSCANS", 1L);
            addConstant("STRETCH_ORSCANS", 2L);
            addConstant("STRETCH_DELETESCANS", 3L);
            addConstant("STRETCH_HALFTONE", 4L);
        }
    }
}
