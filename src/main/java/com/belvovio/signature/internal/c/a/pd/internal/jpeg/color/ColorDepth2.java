/*
 * Defines five integer color-depth constants, 0 to 4, and registers each with EnumBase under a
 * display name so the class behaves as an Integer-backed enum; the private constructor prevents
 * instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg.color;

final class ColorDepth2 extends com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase {
    public static final int MONOCHROME = 0;
    public static final int COLOR_4BIT = 1;
    public static final int GRAYSCALE_4BIT = 2;
    public static final int COLOR_8BIT = 3;
    public static final int GRAYSCALE_8BIT = 4;

    private ColorDepth2() {
        super();
    }

    static {
        // Runs once at class load; the anonymous EnumDefinition adds every name and value pair in
        // its instance initializer before register receives it.
        com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.register(new com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase.EnumDefinition(ColorDepth2.class, Integer.class) {
            {
                addValue("Monochrome", MONOCHROME);
                addValue("Color4Bit", COLOR_4BIT);
                addValue("Grayscale4Bit", GRAYSCALE_4BIT);
                addValue("Color8Bit", COLOR_8BIT);
                addValue("Grayscale8Bit", GRAYSCALE_8BIT);
            }
        });
    }
}
