package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ConstantsMarker;

/**
 * Specifies text layout information (such as orientation and justification) and display manipulations (such as trimming).
 */
@ConstantsMarker
public final class StringFormatFlags extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase {
    /**
     * Text is displayed from right to left.
     */
    public static final int DirectionRightToLeft = 0x00000001;

    /**
     * Text is vertically aligned.
     */
    public static final int DirectionVertical = 0x00000002;

    /**
     * Fits all text into the layout rectangle.
     */
    public static final int FitBlackBox = 0x00000004;

    /**
     * Control characters are displayed.
     */
    public static final int DisplayFormatControl = 0x00000020;

    /**
     * Disables fallback to other fonts for characters not supported by the font.
     */
    public static final int NoFontFallback = 0x00000400;

    /**
     * Includes the trailing space at the end of each line. By default, the boundary rectangle returned
     *     by the method excludes the space at the end of each line.
     */
    public static final int MeasureTrailingSpaces = 0x00000800;

    /**
     * Disables wrapping of text between lines within the format rectangle.
     */
    public static final int NoWrap = 0x00001000;

    /**
     * Restricts the number of lines of text displayed in the format rectangle (specified when drawing a
     *     text string) to the nearest whole number.
     */
    public static final int LineLimit = 0x00002000;

    /**
     * Character glyphs are not displayed if they extend beyond the bounds of the rectangle that
     *     specifies the formatting boundaries.
     */
    public static final int NoClip = 0x00004000;

    private StringFormatFlags() {
    }

    /**
     * Every value is a distinct single bit, so flags combine with |: FitBlackBox | LineLimit |
     * NoClip is 0x6004. These are registered as a ConstantSet, not a ConstantBinding like the
     * single-choice types here. StringFormat.toString() uses this registration for names, so each
     * new flag needs a matching addConstant line.
     */
    private static final class Constants extends com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase.ConstantSet {
        Constants() {
            super(com.belvovio.signature.internal.c.a.pd.internal.drawing5.StringFormatFlags.class, Integer.class);
            addConstant("DirectionRightToLeft", 0x00000001L);
            addConstant("DirectionVertical", 0x00000002L);
            addConstant("FitBlackBox", 0x00000004L);
            addConstant("DisplayFormatControl", 0x00000020L);
            addConstant("NoFontFallback", 0x00000400L);
            addConstant("MeasureTrailingSpaces", 0x00000800L);
            addConstant("NoWrap", 0x00001000L);
            addConstant("LineLimit", 0x00002000L);
            addConstant("NoClip", 0x00004000L);
        }
    }

    static {
        register(new Constants());
    }

}
