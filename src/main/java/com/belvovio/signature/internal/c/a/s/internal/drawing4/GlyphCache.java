/*
 * Holds LengthValue entries by property index 0 to 301 and memoises values the parent list
 * resolves. setGlyph overwrites a memo entry only once getOrLoadGlyph has filled it.
 */
package com.belvovio.signature.internal.c.a.s.internal.drawing4;

import com.belvovio.signature.internal.borders.LengthValue;

public class GlyphCache extends FoPropertyList
{
    private LengthValue[] glyphs = new LengthValue[302];
    /**
     * A null entry means not yet loaded, so a null result from the parent is looked up again on
     * each call.
     */
    private LengthValue[] cachedGlyphs = new LengthValue[302];

    public GlyphCache(AbstractFoNode owner, FoPropertyList parent)
    {
        super(owner, parent);
    }

    @Override
    public LengthValue getGlyph(int property)
    {
        return glyphs[property];
    }

    @Override
    public void setGlyph(int property, LengthValue value)
    {
        glyphs[property] = value;
        if (cachedGlyphs[property] != null)
        {
            cachedGlyphs[property] = value;
        }
    }

    @Override
    public LengthValue getOrLoadGlyph(int property, boolean checkLevels, boolean inherit)
    {
        LengthValue c = cachedGlyphs[property];
        if (c == null)
        {
            c = super.getOrLoadGlyph(property, checkLevels, inherit);
            cachedGlyphs[property] = c;
        }

        return c;
    }
}
