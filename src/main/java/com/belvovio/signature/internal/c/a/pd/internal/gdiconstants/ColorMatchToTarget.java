/*
 * Declares int constants 0 and 1 for the not-embedded and embedded cases. At class initialization
 * it passes register a binding that repeats them under COLORMATCHTOTARGET_-prefixed names typed as
 * Integer, so any value added to the fields must also be added to the binding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdiconstants;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class ColorMatchToTarget extends EnumBase {
    public static final int NOTEMBEDDED = 0;
    public static final int EMBEDDED = 1;

    private ColorMatchToTarget() {
    }

    static {
        register(new ColorMatchToTargetRegistry());
    }

    private static final class ColorMatchToTargetRegistry extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        ColorMatchToTargetRegistry() {
            super(ColorMatchToTarget.class, Integer.class);
            addConstant("COLORMATCHTOTARGET_NOTEMBEDDED", 0L);
            addConstant("COLORMATCHTOTARGET_EMBEDDED", 1L);
        }
    }
}
