/*
 * Defines the integer dash style constants Solid through Custom (0 to 5). When the class loads, it
 * registers them with EnumBase through a descriptor, so each name can be matched to its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantBinding;

public final class DashStyle extends EnumBase {
    public static final int Solid = 0;
    public static final int Dash = 1;
    public static final int Dot = 2;
    public static final int DashDot = 3;
    public static final int DashDotDot = 4;
    public static final int Custom = 5;

    static {
        EnumBase.register(new DashStyleDescriptor());
    }

    private DashStyle() {
    }

    /**
     * Lists the same names and values as the fields, so a new constant has to be added in both
     * places.
     */
    private static class DashStyleDescriptor extends ConstantBinding {
        public DashStyleDescriptor() {
            super(DashStyle.class, Integer.class);
            addConstant("Solid", 0L);
            addConstant("Dash", 1L);
            addConstant("Dot", 2L);
            addConstant("DashDot", 3L);
            addConstant("DashDotDot", 4L);
            addConstant("Custom", 5L);
        }
    }
}
