/*
 * Lists sixteen blend modes as int constants from 0 to 15 in a class that cannot be instantiated.
 * The static block registers each display name with the same number as its constant, so that
 * EnumBase can relate names to values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class BlendMode2 extends EnumBase {

    public static final int NORMAL = 0;
    public static final int MULTIPLY = 1;
    public static final int SCREEN = 2;
    public static final int OVERLAY = 3;
    public static final int DARKEN = 4;
    public static final int LIGHTEN = 5;
    public static final int COLOR_DODGE = 6;
    public static final int COLOR_BURN = 7;
    public static final int HARD_LIGHT = 8;
    public static final int SOFT_LIGHT = 9;
    public static final int DIFFERENCE = 10;
    public static final int EXCLUSION = 11;
    public static final int HUE = 12;
    public static final int SATURATION = 13;
    public static final int COLOR = 14;
    public static final int LUMINOSITY = 15;

    /**
     * The private constructor blocks instances; callers use only the static int constants.
     */
    private BlendMode2() {
    }

    static {
        // Each name is registered with the value of the constant it matches, e.g. "ColorDodge"
        // with 6 for COLOR_DODGE. A new mode needs both a constant and an addConstant line with
        // the same number, or the two sets drift apart.
        register(new EnumDefinition(BlendMode2.class, Integer.class) {
            {
                addConstant("Normal", 0L);
                addConstant("Multiply", 1L);
                addConstant("Screen", 2L);
                addConstant("Overlay", 3L);
                addConstant("Darken", 4L);
                addConstant("Lighten", 5L);
                addConstant("ColorDodge", 6L);
                addConstant("ColorBurn", 7L);
                addConstant("HardLight", 8L);
                addConstant("SoftLight", 9L);
                addConstant("Difference", 10L);
                addConstant("Exclusion", 11L);
                addConstant("Hue", 12L);
                addConstant("Saturation", 13L);
                addConstant("Color", 14L);
                addConstant("Luminosity", 15L);
            }
        });
    }
}
