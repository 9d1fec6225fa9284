/*
 * Holds integer codes for kinds of lookup tables, registered with EnumBase under names that match
 * the int fields. The private constructor leaves the class with only constants.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

final class LutType extends EnumBase {
    public static final int matrixTrc = 0;
    public static final int n3DLut = 1;
    public static final int n4DLut = 2;
    public static final int ndLut = 3;
    public static final int namedColor = 4;
    public static final int mpe = 5;
    public static final int monochrome = 6;
    /**
     * Kept apart from the consecutive codes 0 to 6, so adding a new kind does not collide with it.
     */
    public static final int unknown = 134217727;

    private LutType() {
    }

    static {
        // Each value passed to addConstant repeats a field above, so any change must be made in
        // both places.
        register(new EnumDefinition(LutType.class, Integer.class) {
            {
                addConstant("MatrixTrc", 0L);
                addConstant("N3DLut", 1L);
                addConstant("N4DLut", 2L);
                addConstant("NdLut", 3L);
                addConstant("NamedColor", 4L);
                addConstant("Mpe", 5L);
                addConstant("Monochrome", 6L);
                addConstant("Unknown", 134217727L);
            }
        });
    }
}
