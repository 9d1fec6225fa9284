/*
 * Numbers five brush kinds consecutively from 0 to 4. When the class initializes, it registers
 * each one with EnumBase through an Integer-typed ConstantBinding, under a name that differs from
 * its Java field name.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class BrushType2 extends EnumBase {
    public static final int SOLID_COLOR = 0;
    public static final int HATCH_FILL = 1;
    public static final int TEXTURE_FILL = 2;
    public static final int PATH_GRADIENT = 3;
    public static final int LINEAR_GRADIENT = 4;

    static {
        EnumBase.register(new Registrar());
    }

    private BrushType2() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(BrushType2.class, Integer.class);
            // These are mutually exclusive codes, not bits: HATCH_FILL | TEXTURE_FILL gives 3,
            // which is PATH_GRADIENT.
            addConstant("BrushTypeSolidColor", (long) SOLID_COLOR);
            addConstant("BrushTypeHatchFill", (long) HATCH_FILL);
            addConstant("BrushTypeTextureFill", (long) TEXTURE_FILL);
            addConstant("BrushTypePathGradient", (long) PATH_GRADIENT);
            addConstant("BrushTypeLinearGradient", (long) LINEAR_GRADIENT);
        }
    }
}
