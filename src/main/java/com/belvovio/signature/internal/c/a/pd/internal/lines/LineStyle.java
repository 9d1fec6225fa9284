/*
 * Integer codes for the line drawing styles none, solid and dash, bound to names and registered
 * once in the static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.lines;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class LineStyle extends EnumBase {
    public static final int NONE = 0;
    public static final int SOLID = 1;
    public static final int DASH = 2;


    /**
     * Private so the class serves only as a holder of the int codes.
     */
    private LineStyle() {
    }

    private static final class LineStyleInfo extends ConstantBinding {
        LineStyleInfo() {
            super(LineStyle.class, Integer.class);
            addConstant("None", LineStyle.NONE);
            addConstant("Solid", LineStyle.SOLID);
            addConstant("Dash", LineStyle.DASH);
        }
    }

    static {
        register(new LineStyleInfo());
    }
}
