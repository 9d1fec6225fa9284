/*
 * Converts a font into a TextState2 and accepts only fonts whose unit is 3, throwing
 * ArgumentOutOfRangeException otherwise. The size is rounded to an int. Style bit 1 selects 700
 * instead of 400 for setLeading, and bits 2, 4 and 8 set the underline, italic and strikeout
 * flags.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.geometry;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics6.TextState2;

/**
 * Font converter.
 */
public final class FontConverter {
    private FontConverter() {
    }

    /**
     * Create a native graphics font object.
     *
     * @param font The font.
     * @return The native object, converted from the input data.
     */
    public static TextState2 toNativeFont(Font2 font) {
        // Only the point unit (3) is supported.
        if (font.getUnit() != 3) {
            throw new ArgumentOutOfRangeException("font", "Support only Point unit.");
        }

        TextState2 emfTextState = new TextState2();
        emfTextState.setFontName(font.getName());
        emfTextState.setFontSize(TypeHelper.roundToInt(font.getSize()));
        emfTextState.setLeading((font.getStyle() & 1) == 1 ? 700 : 400);
        emfTextState.setUnderline((byte) ((font.getStyle() & 2) == 2 ? 1 : 0));
        emfTextState.setItalic((byte) ((font.getStyle() & 4) == 4 ? 1 : 0));
        emfTextState.setStrikeout((byte) ((font.getStyle() & 8) == 8 ? 1 : 0));
        // The narrowing cast to byte keeps only the low 8 bits of the character set value.
        emfTextState.setKerning((byte) font.getCharacterSet());
        return emfTextState;
    }
}
