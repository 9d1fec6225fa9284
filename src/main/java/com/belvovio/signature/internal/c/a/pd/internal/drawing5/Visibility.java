/*
 * Holds the visibility constants None, Show and Hide (0, 1, 2) and registers their names with
 * EnumBase from the static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding;

public final class Visibility extends EnumBase {
    public static final int None = 0;
    public static final int Show = 1;
    public static final int Hide = 2;


    static {
        register(new VisibilityDescriptor());
    }

    private Visibility() {
    }

    /**
     * Pairs each constant name with its value, so it must match the fields.
     */
    private static final class VisibilityDescriptor extends ConstantBinding {
        VisibilityDescriptor() {
            super(Visibility.class, Integer.class);
            addConstant("None", 0L);
            addConstant("Show", 1L);
            addConstant("Hide", 2L);
        }
    }
}
