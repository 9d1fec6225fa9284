/*
 * Defines the four int color-mode codes, 1 through 4, and registers them with EnumBase under
 * PascalCase names such as BlackOnWhite, so each value can be matched to a name once the class has
 * been initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class ColorMode extends EnumBase
{
    public static final int BLACK_ON_WHITE = 1;

    public static final int WHITE_ON_BLACK = 2;

    public static final int COLOR_ON_COLOR = 3;

    public static final int HALF_TONE = 4;

    static 
    {
        EnumBase.register(new ColorModeRegistrar());
    }

    private ColorMode() {}

    private static final class ColorModeRegistrar extends ConstantBinding {

        ColorModeRegistrar() {
            // Integer.class matches the int type of the fields being registered.
            super(ColorMode.class, Integer.class);
            this.addConstant("BlackOnWhite", ColorMode.BLACK_ON_WHITE);
            this.addConstant("WhiteOnBlack", ColorMode.WHITE_ON_BLACK);
            this.addConstant("ColorOnColor", ColorMode.COLOR_ON_COLOR);
            this.addConstant("HalfTone", ColorMode.HALF_TONE);
        }
    }
}
