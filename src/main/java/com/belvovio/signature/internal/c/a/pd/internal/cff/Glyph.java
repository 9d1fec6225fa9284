package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Class for one glyph with measuring data.
 *  
 */
public class Glyph
{

    /**
     * All fields are final, so a glyph never changes after construction. Updates in GlyphCache
     * replace the whole object.
     */
    private final char charCode;
    private final int glyphIndex;
    private final int advanceWidth;
    private final int top;

    /**
     * 
     * @param charCode The character code.
     * @param glyphIndex The glyph index.
     * @param advanceWidth Width in 1/10 points
     * @param top Value in 1/10 points under baseline.
     */
    public Glyph(char charCode, int glyphIndex, int advanceWidth, int top)
    {
        this.charCode = charCode;
        this.glyphIndex = glyphIndex;
        this.advanceWidth = advanceWidth;
        this.top = top;
    }

    public char getCharCode()
    {
        return charCode;
    }

    public int getGlyphIndex()
    {
        return glyphIndex;
    }

    /**
     * Width in 1/10 points
     */
    public int getAdvanceWidth()
    {
        return advanceWidth;
    }

    /**
     * Value in 1/10 points under baseline.
     */
    public int getTop()
    {
        return top;
    }

    /**
     * String conversion for debugging.
     * 
     * @return The string with the character, its numeric code and the glyph index.
     */
    @Override
    public String toString()
    {
        // The escaped backslash prints literally before the numeric code, for example 'A' \65,
        // then a tab and the glyph index.
        return StringHelper.format("'{0}' \\{1}\t{2}",
            new Object[]{getCharCode(), (int)getCharCode(), getGlyphIndex()});
    }
}
