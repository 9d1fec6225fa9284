package com.belvovio.signature.internal.font.metrics2;

import com.belvovio.signature.internal.c.a.s.internal.svgfonts.GlyphElement;
import com.belvovio.signature.internal.c.a.s.internal.svgfonts.KernElement;
import com.belvovio.signature.internal.compat.vendor.svg.ms.System.CharHelper;

/**
 * Measures text from SVG-font glyph data, scaling font units by font size over units per em.
 */
public abstract class AbstractTextMeasurer implements TextMeasurer2
{
    private final FormattingElementList formattingElements;
    private final FontProperties fontProperties;

    /**
     * Initializes a new instance of the AbstractTextMeasurer class.
     * 
     * @param formattingElements
     *            The formatting elements.
     * @param fontProperties
     *            The font properties.
     */
    protected AbstractTextMeasurer(FormattingElementList formattingElements, FontProperties fontProperties)
    {
        this.formattingElements = formattingElements;
        this.fontProperties = fontProperties;
    }

    /**
     * Gets the ratio of the font size to the units per em of the fallback font.
     */
    protected final float getSizeRatio()
    {
        // For example, size 16 with 1000 units per em gives a ratio of 0.016.
        return fontProperties.fontSize / formattingElements.getFallbackFont().getUnitsPerEm();
    }

    /**
     * Gets the kerning between a pair of characters.
     * 
     * @param previousChar
     *            The previous char.
     * @param currentChar
     *            The current char.
     * 
     * @return The kerning scaled by the size ratio, or 0 if no kerning pair is defined.
     */
    @Override
    public final float getKerning(char previousChar, char currentChar)
    {
        // A character with no glyph is kerned as the default entry. If both are absent, the null
        // glyph gives 0.
        KernElement pair = formattingElements.findKerningPair(getGlyph(previousChar), getGlyph(currentChar));
        return pair == null ? 0 : (pair.getKerning() * getSizeRatio());
    }

    /**
     * Gets the character width.
     * 
     * @return The glyph advance scaled by the size ratio, or the font size if the glyph has no advance.
     */
    public final float getCharWidth(char c)
    {
        GlyphElement glyph = getGlyph(c);
        // A glyph without horiz-adv-x is one em wide, the full font size.
        return (glyph.hasHorizAdvX() ? (glyph.getHorizAdvX() * getSizeRatio()) : fontProperties.fontSize);
    }

    /**
     * Measures the string as the sum of character widths minus kerning.
     */
    @Override
    public final float measureString(String s)
    {
        float result = 0;
        for (int i = 0; i < s.length(); i++)
        {
            char currentChar = s.charAt(i);
            result += getCharWidth(currentChar);
            // The first character has no predecessor. For "AV" the result is width(A) + width(V) -
            // kern(A,V), so positive kerning narrows the text. Letter and word spacing are not
            // added here.
            if (i > 0)
            {
                char previousChar = s.charAt(i - 1);
                float dx = getKerning(previousChar, currentChar);
                result -= dx;
            }
        }
        return result;
    }

    /**
     * Gets the glyph for a character, or the default entry if none is found.
     */
    protected final GlyphElement getGlyph(char c)
    {
        // A char is a UTF-16 unit, so each half of a surrogate pair is looked up on its own.
        GlyphElement glyph = formattingElements.findEntry(CharHelper.charToString(c));
        if (glyph == null)
        {
            glyph = formattingElements.getDefaultEntry();
        }
        return glyph;
    }
}
