/*
 * Integer codes for shading kinds, bound to names in a ConstantBinding that the static block
 * registers at class initialization.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing9;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class ShadingType extends EnumBase {
    /**
     * Unlike the other code sets here, NONE is the last value, 6, and zero is AXIAL, so an int
     * field left at Java's default of 0 reads as axial shading, not as none.
     */
    public static final int AXIAL = 0;
    public static final int ELLIPSOID = 1;
    public static final int LINEAR = 2;
    public static final int RADIAL = 3;
    public static final int RECTANGLE = 4;
    public static final int SQUARE = 5;
    public static final int NONE = 6;

    private ShadingType() {
    }

    private static final class ShadingTypeInfo extends ConstantBinding {
        ShadingTypeInfo() {
            super(ShadingType.class, Integer.class);
            addConstant("Axial", ShadingType.AXIAL);
            addConstant("Ellipsoid", ShadingType.ELLIPSOID);
            addConstant("Linear", ShadingType.LINEAR);
            addConstant("Radial", ShadingType.RADIAL);
            addConstant("Rectangle", ShadingType.RECTANGLE);
            addConstant("Square", ShadingType.SQUARE);
            addConstant("None", ShadingType.NONE);
        }
    }

    static {
        register(new ShadingTypeInfo());
    }
}
