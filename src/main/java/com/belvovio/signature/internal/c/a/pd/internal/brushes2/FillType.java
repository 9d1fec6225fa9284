/*
 * Names the integer fill kinds, from none to pattern, and binds each to a display name; the static
 * block registers that binding once, when the class is first initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.brushes2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class FillType extends EnumBase {
    public static final int NONE = 0;
    public static final int SOLID = 1;
    public static final int HATCHED = 2;
    public static final int GRADIENT = 3;
    public static final int PATTERN = 4;

    /**
     * Private so no FillType objects are made; callers use the int constants directly.
     */
    private FillType() {
    }

    private static final class FillTypeInfo extends ConstantBinding {
        FillTypeInfo() {
            super(FillType.class, Integer.class);
            addConstant("None", FillType.NONE);
            addConstant("Solid", FillType.SOLID);
            addConstant("Hatched", FillType.HATCHED);
            addConstant("Gradient", FillType.GRADIENT);
            addConstant("Pattern", FillType.PATTERN);
        }
    }

    static {
        register(new FillTypeInfo());
    }
}
