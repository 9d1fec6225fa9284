/*
 * Defines font style bit flags, each a distinct power of two so that they combine with bitwise OR,
 * and registers their names and values with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;
import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 * Specifies style information applied to text.
 */
@ConstantsMarker
public final class FontStyle2 extends EnumBase {
    /**
     * Normal text.
     */
    public static final int Regular = 0;
    /**
     * Bold text.
     */
    public static final int Bold = 1;
    /**
     * Italic text.
     */
    public static final int Italic = 2;
    /**
     * Underlined text.
     */
    public static final int Underline = 4;
    /**
     * Text with a line through the middle.
     */
    public static final int Strikeout = 8;

    static {
        // Runs when the class is initialised and registers the five names listed in FontStyleInfo.
        EnumBase.register(new FontStyleInfo());
    }

    private static final class FontStyleInfo extends EnumBase.ConstantSet {
        FontStyleInfo() {
            super(FontStyle2.class, Integer.class);

            // These values must match the int constants above. Combinations are not registered:
            // Bold|Underline is 5, which is not itself a named constant.
            addConstant("Regular", Long.valueOf(0L));
            addConstant("Bold", Long.valueOf(1L));
            addConstant("Italic", Long.valueOf(2L));
            addConstant("Underline", Long.valueOf(4L));
            addConstant("Strikeout", Long.valueOf(8L));
        }
    }

    private FontStyle2() {
    }
}
