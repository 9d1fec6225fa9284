/*
 * Integer codes for spacing modes from none to unit, bound to names and registered once by the
 * static initializer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing9;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class SpacingType extends EnumBase {
    public static final int NONE = 0;
    public static final int GAP = 1;
    public static final int VALUE = 2;
    public static final int UNIT = 3;


    /**
     * The private constructor keeps the type a holder of constants; only code inside the class
     * could create an instance, and none does.
     */
    private SpacingType() {
    }

    private static final class SpacingTypeInfo extends ConstantBinding {
        SpacingTypeInfo() {
            super(SpacingType.class, Integer.class);
            addConstant("None", SpacingType.NONE);
            addConstant("Gap", SpacingType.GAP);
            addConstant("Value", SpacingType.VALUE);
            addConstant("Unit", SpacingType.UNIT);
        }
    }

    static {
        register(new SpacingTypeInfo());
    }
}
