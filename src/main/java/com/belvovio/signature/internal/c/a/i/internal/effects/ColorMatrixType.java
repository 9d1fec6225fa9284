/*
 * Defines four integer codes that name kinds of color matrix operation. When the class is first
 * initialized, its static block registers them under the same names in the shared Enum registry.
 */
package com.belvovio.signature.internal.c.a.i.internal.effects;

public final class ColorMatrixType extends com.belvovio.signature.internal.core.base.imaging.system.Enum {

    public static final int MATRIX = 0;

    public static final int SATURATE = 1;

    public static final int HUE_ROTATE = 2;

    public static final int LUMINANCE_TO_ALPHA = 3;

    static {
        // The static initializer runs once, on first initialization of the class, so the constants
        // are registered a single time.
        register(new ColorMatrixTypeConstants());
    }

    private ColorMatrixType() {
    }

    private static final class ColorMatrixTypeConstants extends SimpleEnum {

        ColorMatrixTypeConstants() {
            super(ColorMatrixType.class, Integer.class);

            addConstant("MATRIX", MATRIX);
            addConstant("SATURATE", SATURATE);
            addConstant("HUE_ROTATE", HUE_ROTATE);
            addConstant("LUMINANCE_TO_ALPHA", LUMINANCE_TO_ALPHA);
        }
    }

}
