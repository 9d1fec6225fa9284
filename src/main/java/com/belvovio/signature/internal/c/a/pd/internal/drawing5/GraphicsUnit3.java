/*
 * Declares three byte constants and, when the class initializes, registers with EnumBase a
 * ConstantBinding that pairs each name string with its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.common.EnumBase;

public final class GraphicsUnit3 extends EnumBase {
    public static final byte None = 0;
    public static final byte Inch = 1;
    public static final byte Cm = 2;

    private GraphicsUnit3() {
    }

    static {
        register(new GraphicsUnitInfo());
    }

    private static final class GraphicsUnitInfo extends ConstantBinding {
        GraphicsUnitInfo() {
            // Byte.class declares the value type, matching the byte fields above.
            super(GraphicsUnit3.class, Byte.class);
            addConstant("None", GraphicsUnit3.None);
            addConstant("Inch", GraphicsUnit3.Inch);
            addConstant("Cm", GraphicsUnit3.Cm);
        }
    }
}
