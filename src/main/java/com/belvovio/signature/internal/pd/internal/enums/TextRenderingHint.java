/*
 * Defines six byte codes, 0 through 5, and registers them with EnumBase through a Byte-typed
 * ConstantBinding when the class initializes.
 */
package com.belvovio.signature.internal.pd.internal.enums;

import com.belvovio.signature.internal.core.lib.pd.internal.types.EnumBase;

public final class TextRenderingHint extends EnumBase {
    public static final byte SYSTEM_DEFAULT = 0;
    /**
     * The values are sequential codes, so grid fitting is not a separate bit: ANTIALIAS_GRID_FIT
     * (3) and ANTIALIAS (4) share no bits.
     */
    public static final byte SINGLE_BIT_PER_PIXEL_GRID_FIT = 1;
    public static final byte SINGLE_BIT_PER_PIXEL = 2;
    public static final byte ANTIALIAS_GRID_FIT = 3;
    public static final byte ANTIALIAS = 4;
    public static final byte CLEAR_TYPE_GRID_FIT = 5;

    static {
        // Registration happens during class initialization. Reading one of these compile-time
        // constants from another class does not trigger that initialization, so it does not run
        // this block.
        EnumBase.register(new Registrar());
    }

    private TextRenderingHint() {
    }

    private static final class Registrar extends ConstantBinding {
        Registrar() {
            super(TextRenderingHint.class, Byte.class);
            addConstant("TextRenderingHintSystemDefault", (long) SYSTEM_DEFAULT);
            addConstant("TextRenderingHintSingleBitPerPixelGridFit", (long) SINGLE_BIT_PER_PIXEL_GRID_FIT);
            addConstant("TextRenderingHintSingleBitPerPixel", (long) SINGLE_BIT_PER_PIXEL);
            addConstant("TextRenderingHintAntialiasGridFit", (long) ANTIALIAS_GRID_FIT);
            addConstant("TextRenderingHintAntialias", (long) ANTIALIAS);
            addConstant("TextRenderingHintClearTypeGridFit", (long) CLEAR_TYPE_GRID_FIT);
        }
    }
}
