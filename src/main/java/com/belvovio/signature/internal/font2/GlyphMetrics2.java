/*
 * Stores a glyph's box edges and its bold and italic flags, all fixed when it is built, plus a
 * selected flag that can change later.
 */
package com.belvovio.signature.internal.font2;

public class GlyphMetrics2
{
    private final int left;

    public final int getLeft()
    {
        return left;
    }

    private final int top;

    public final int getTop()
    {
        return top;
    }

    /**
     * Get bold status for glyph
     */
    private final boolean bold;

    public final boolean isBold()
    {
        return bold;
    }

    /**
     * Get italic status for glyph
     */
    private final boolean italic;

    public final boolean isItalic()
    {
        return italic;
    }

    private boolean selected;

    public final boolean isSelected()
    {
        return selected;
    }

    public final void setSelected(boolean value)
    {
        selected = value;
    }

    /**
     * The arguments come in the order right, bottom, left, top, which differs from the order of
     * the fields, so callers must pass the edges in that order.
     */
    public GlyphMetrics2(int right, int bottom, int left, int top, boolean bold, boolean italic)
    {
        this.right = right;
        this.bottom = bottom;
        this.left = left;
        this.top = top;
        this.bold = bold;
        this.italic = italic;
    }

    private final int right;

    private final int bottom;
}
