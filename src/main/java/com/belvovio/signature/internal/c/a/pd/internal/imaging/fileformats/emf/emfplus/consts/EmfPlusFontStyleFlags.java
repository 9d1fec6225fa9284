/*
 * Defines text style bits and registers them by name with the base Enum as a flagged set of
 * Integer values when the class is first loaded. The constants are distinct bits, so styles
 * combine by OR: bold plus italic gives 1 | 2 = 3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.FlagEnumMarker;

/**
 * Specifies style information applied to text
 */
@FlagEnumMarker
public final class EmfPlusFontStyleFlags extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
    //Font styles
    /**
     * Bold text
     */
    public static final int FontStyleBold = 0x00000001;
    /**
     * Italic text
     */
    public static final int FontStyleItalic = 0x00000002;
    /**
     * Underline text
     */
    public static final int FontStyleUnderline = 0x00000004;
    /**
     * Text with a line through the middle
     */
    public static final int FontStyleStrikeout = 0x00000008;

    private EmfPlusFontStyleFlags() {
    }

    /** 
     * Enum registration
     */
    static {
        register(new FlagValueRegistrar());
    }

    private static final class FlagValueRegistrar extends FlaggedEnum {
        FlagValueRegistrar() {
            // Each name is registered with its value widened to Long. A new style needs an unused
            // bit, such as 0x10, and its own addConstant call here, or it is never registered.
            super(EmfPlusFontStyleFlags.class, Integer.class);
            addConstant("FontStyleBold", Long.valueOf(FontStyleBold));
            addConstant("FontStyleItalic", Long.valueOf(FontStyleItalic));
            addConstant("FontStyleUnderline", Long.valueOf(FontStyleUnderline));
            addConstant("FontStyleStrikeout", Long.valueOf(FontStyleStrikeout));
        }
    }
}
