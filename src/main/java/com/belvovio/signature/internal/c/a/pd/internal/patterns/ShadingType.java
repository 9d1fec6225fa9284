/*
 * Integer codes 1 to 7 for the shading kinds, exposed as int constants that switch statements can
 * use and as named values registered with EnumBase when the class loads. The constants and the
 * registered names must keep the same numbers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.patterns;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ShadingType extends EnumBase {
    public static final int functionType = 1;
    public static final int axialType = 2;
    public static final int radialType = 3;
    public static final int freeType = 4;
    public static final int latticeType = 5;
    public static final int coonsType = 6;
    public static final int tensorType = 7;

    static {
        register(new EnumBase.EnumDefinition(ShadingType.class, Integer.class) {
            {
                addValue("Function", 1L);
                addValue("Axial", 2L);
                addValue("Radial", 3L);
                addValue("Free", 4L);
                addValue("Lattice", 5L);
                addValue("Coons", 6L);
                addValue("Tensor", 7L);
            }
        });
    }

    /**
     * Private constructor, so only the static members are used.
     */
    private ShadingType() {
    }
}
