package com.belvovio.signature.internal.font2;

/**
 * Holds glyph values, a path store and the pending glyph metrics
 */
public class GlyphCache
{
    /**
     * Glyph index
     */
    private int glyphIndex;
    
    /**
     * Glyph width
     */
    private int glyphWidth;
    
    /**
     * Glyph height
     */
    private int glyphHeight;
    
    /**
     * Glyph depth
     */
    private int glyphDepth;
    
    /**
     * Cached path store
     */
    private final GlyphPath store;
    
    /**
     * Pending glyph metrics
     */
    private GlyphMetrics2 pendingEntry;
    
    /**
     * Initializes new instance of glyph cache
     *
     * @param size divisor of 1024 used to scale the path store
     */
    public GlyphCache(int size)
    {
        // The store's scale is 1024 divided by size in float arithmetic, so size 2048 gives 0.5
        // and size 1000 gives 1.024; size 0 gives an infinite scale rather than an exception.
        this.store = new GlyphPath(1024f / size);
    }
    
    /**
     * Gets glyph index
     *
     * @return the glyph index
     */
    public final int getGlyphIndex()
    {
        return glyphIndex;
    }
    
    /**
     * Sets glyph index
     *
     * @param value the glyph index
     */
    public final void setGlyphIndex(int value)
    {
        glyphIndex = value;
    }
    
    /**
     * Gets glyph width
     *
     * @return the glyph width
     */
    public final int getGlyphWidth()
    {
        return glyphWidth;
    }
    
    /**
     * Sets glyph width
     *
     * @param value the glyph width
     */
    public final void setGlyphWidth(int value)
    {
        glyphWidth = value;
    }
    
    /**
     * Gets glyph height
     *
     * @return the glyph height
     */
    public final int getGlyphHeight()
    {
        return glyphHeight;
    }
    
    /**
     * Sets glyph height
     *
     * @param value the glyph height
     */
    public final void setGlyphHeight(int value)
    {
        glyphHeight = value;
    }
    
    /**
     * Gets glyph depth
     *
     * @return the glyph depth
     */
    public final int getGlyphDepth()
    {
        return glyphDepth;
    }
    
    /**
     * Sets glyph depth
     *
     * @param value the glyph depth
     */
    public final void setGlyphDepth(int value)
    {
        glyphDepth = value;
    }
    
    /**
     * Gets cached path store
     *
     * @return the cached path store
     */
    public final GlyphPath getStore()
    {
        // The store is final and set in the constructor, so this never returns null and always
        // returns the same instance.
        return store;
    }
    
    /**
     * Gets pending glyph metrics
     *
     * @return the pending glyph metrics
     */
    public final GlyphMetrics2 getPendingEntry()
    {
        return pendingEntry;
    }
    
    /**
     * Sets pending glyph metrics
     *
     * @param value the pending glyph metrics
     */
    public final void setPendingEntry(GlyphMetrics2 value)
    {
        pendingEntry = value;
    }
    
    /**
     * Replaces the pending glyph metrics when value is not null and marks them selected
     *
     * @param value the new glyph metrics
     * @return returns previous glyph metrics
     */
    public final GlyphMetrics2 replacePendingEntry(GlyphMetrics2 value)
    {
        // The previous entry is taken before any change, so a null argument leaves the entry as it
        // was and just returns it.
        GlyphMetrics2 result = pendingEntry;
        if (value != null)
        {
            pendingEntry = value;
            // Only the new entry is marked selected; the flag on the returned previous entry is
            // left unchanged.
            pendingEntry.setSelected(true);
        }
        return result;
    }
}
