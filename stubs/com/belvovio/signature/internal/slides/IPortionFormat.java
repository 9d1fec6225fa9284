// Stand-in for the embedded presentation engine's IPortionFormat (internal.slides): the character format
// of a portion of text: fill (colour), font, size, bold, italic, underline, strike-through and effects.
package com.belvovio.signature.internal.slides;

/**
 * The format of a portion. The flags take 1 for yes, 0 for no and -1 for not defined (inherited).
 * Underline types: 0 none, 1 words, 2 single, 3 double, 4 heavy, 5 dotted; strike-through types:
 * 0 none, 1 single, 2 double; -1 not defined.
 */
public interface IPortionFormat {
    /** Gets the fill of the text (its colour). */
    IFillFormat getFillFormat();

    void setFontBold(byte value);

    void setFontItalic(byte value);

    void setFontUnderline(byte value);

    void setStrikethroughType(byte value);

    /** Sets the font height, in points. */
    void setFontHeight(float value);

    void setLatinFont(FontData value);

    void setEastAsianFont(FontData value);

    void setComplexScriptFont(FontData value);

    /** Gets the effects (shadow) of the text. */
    EffectFormat getEffectFormat();
}
