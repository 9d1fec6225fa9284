/*
 * Mutable holder for a paragraph format layer and a text format set, plus an IndexedValues cache
 * owned by each instance.
 */
package com.belvovio.signature.internal.layout5;

final class RenderState
{
    private ParagraphFormat2 layer;
    private TextFormatSet style;
    private IndexedValues cache;

    RenderState()
    {
        super();

        // The cache is created here and has no setter, so getCache is non-null, while layer and
        // style stay null until set.
        this.cache = new IndexedValues();
    }

    final ParagraphFormat2 getLayer()
    {
        return layer;
    }

    final void setLayer(ParagraphFormat2 value)
    {
        this.layer = value;
    }

    final TextFormatSet getStyle()
    {
        return style;
    }

    final void setStyle(TextFormatSet value)
    {
        this.style = value;
    }

    final IndexedValues getCache()
    {
        return cache;
    }
}
