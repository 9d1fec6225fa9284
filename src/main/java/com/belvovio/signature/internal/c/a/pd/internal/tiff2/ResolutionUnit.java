/*
 * Defines the resolution units NONE, INCH and CENTIMETER as 1, 2 and 3 and registers their names
 * with EnumBase when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class ResolutionUnit extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * NONE is 1, not 0, so 0 matches no unit. Converting between the INCH and CENTIMETER units
     * uses the factor 2.54, so 300 per inch is about 118.1 per centimeter.
     */
    public static final int NONE = 1;
    public static final int INCH = 2;
    public static final int CENTIMETER = 3;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new ResolutionUnit.Binding());
    }

    private ResolutionUnit() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(ResolutionUnit.class, Integer.class);
            addConstant("None", 1L);
            addConstant("Inch", 2L);
            addConstant("Centimeter", 3L);
        }
    }
}
