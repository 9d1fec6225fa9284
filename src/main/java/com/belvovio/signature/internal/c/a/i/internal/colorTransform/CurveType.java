/*
 * Integer constants for curve kinds, 0 to 6 plus a separate unknown value, whose display names are
 * registered with the shared Enum registry.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorTransform;

final class CurveType extends com.belvovio.signature.internal.c.a.i.system.Enum {
    private CurveType() {
    }

    public static final int MATRIX_TRC = 0;
    public static final int N3D_LUT = 1;
    public static final int N4D_LUT = 2;
    public static final int ND_LUT = 3;
    public static final int NAMED_COLOR = 4;
    public static final int MPE = 5;
    public static final int MONOCHROME = 6;
    public static final int UNKNOWN = 134217727;

    static {
        // Registration runs when the class is initialised. The fields are compile-time constants,
        // so code that only reads them gets inlined values and does not trigger registration.
        com.belvovio.signature.internal.c.a.i.system.Enum.register(new CurveTypeRegistry());
    }

    private static final class CurveTypeRegistry extends com.belvovio.signature.internal.c.a.i.system.Enum.SimpleEnum {
        CurveTypeRegistry() {
            super(CurveType.class, Integer.class);
            addConstant("MatrixTrc", MATRIX_TRC);
            addConstant("n3DLut", N3D_LUT);
            addConstant("n4DLut", N4D_LUT);
            addConstant("NdLut", ND_LUT);
            addConstant("NamedColor", NAMED_COLOR);
            addConstant("Mpe", MPE);
            addConstant("Monochrome", MONOCHROME);
            addConstant("Unknown", UNKNOWN);
        }
    }
}
