/*
 * Mutable record of one character in a text run: its position, rotation, index in the laid-out
 * text and whether layout keeps it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svgtext;

import com.belvovio.signature.internal.c.a.pd.internal.pathvisitor.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class GlyphInfo
{
    public char character;
    public float x;
    public float y;
    public float rotation;
    /**
     * Index of the glyph in the text.
     */
    public int index;

    /**
     * Text run holding glyph.
     */
    public TextRun run;

    /**
     * Cleared by SvgTextLayout for leading, trailing and repeated whitespace; such glyphs become
     * hidden and are skipped when advances are summed.
     */
    public boolean included;

    public GlyphInfo(TextRun run, char character)
    {
        this.run = run;
        this.included = true;
        this.character = character;
    }

    public float getAdvance()
    {
        return run.getContext().getFontMetrics().getCharWidth(character);
    }

    @Override
    public String toString()
    {
        return StringHelper.format("{0} x:{1} y:{2} index:{3}", new Object[]{character, x, y, index});
    }
}
