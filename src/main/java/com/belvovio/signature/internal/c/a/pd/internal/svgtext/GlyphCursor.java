package com.belvovio.signature.internal.c.a.pd.internal.svgtext;

/**
 * Per-layout view of a GlyphInfo. Position, rotation and index setters write straight into the
 * wrapped glyph, which is shared with the render tree.
 */
public class GlyphCursor
{
    // <summary>
    // Information about character.
    // </summary>
    private final GlyphInfo glyph;

    public GlyphCursor(GlyphInfo glyph)
    {
        this.glyph = glyph;
        this.startsChunk = false;
        this.selected = false;
        // Glyphs start visible; applyPositions hides those that are not included.
        this.visible = true;
        this.startsSubpath = false;
    }

    /**
     * Index of the glyph in the text.
     */
    public int getIndex()
    {
        return glyph.index;
    }

    public void setIndex(int value)
    {
        glyph.index = value;
    }

    public float getX()
    {
        return glyph.x;
    }

    public void setX(float value)
    {
        glyph.x = value;
    }

    public float getY()
    {
        return glyph.y;
    }

    public void setY(float value)
    {
        glyph.y = value;
    }

    public float getRotation()
    {
        return glyph.rotation;
    }

    public void setRotation(float value)
    {
        glyph.rotation = value;
    }

    public float getAdvance()
    {
        return glyph.getAdvance();
    }

    /**
     * This character begins text chunk.
     */
    public boolean startsChunk;

    /**
     * Will be rendered.
     */
    public boolean visible;

    /**
     * Is selected.
     */
    public boolean selected;

    /**
     * First glyph in text path chunk.
     */
    public boolean startsSubpath;

    @Override
    public String toString()
    {
        return glyph.toString();
    }
}
