/*
 * Lists nine SVG coordinate units as int constants, Inch 0 through Percent 8. The static block
 * registers each name with the same value in the System.si registry, with Integer as the
 * underlying type. The fields and the addConstant calls must stay in step. The private constructor
 * prevents instances.
 */
package com.belvovio.signature.internal.slides;

/**
 * Units of SVG coordinates.
 */
public final class SvgCoordinateUnit extends com.belvovio.signature.internal.c.a.s.ms.System.si {
    public static final int Inch = 0;
    public static final int Centimeter = 1;
    public static final int Millimeter = 2;
    public static final int Point = 3;
    public static final int Pica = 4;
    public static final int Em = 5;
    public static final int Ex = 6;
    public static final int Pixel = 7;
    public static final int Percent = 8;
    static {
        // Each registered long matches its field, for example Pixel is 7 in both.
        com.belvovio.signature.internal.c.a.s.ms.System.si.register(new com.belvovio.signature.internal.c.a.s.ms.System.si.yx(SvgCoordinateUnit.class, Integer.class) {
            {
                addConstant("Inch", 0L);
                addConstant("Centimeter", 1L);
                addConstant("Millimeter", 2L);
                addConstant("Point", 3L);
                addConstant("Pica", 4L);
                addConstant("Em", 5L);
                addConstant("Ex", 6L);
                addConstant("Pixel", 7L);
                addConstant("Percent", 8L);
            }
        });
    }

    private SvgCoordinateUnit() {
    }
}
