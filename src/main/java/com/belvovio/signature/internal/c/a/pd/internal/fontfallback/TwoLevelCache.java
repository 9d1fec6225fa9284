package com.belvovio.signature.internal.c.a.pd.internal.fontfallback;

import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;

/// <summary>
/// Represents a map of maps.
/// </summary>
public class TwoLevelCache {
    /**
     * The outer map is keyed by font id and bounded by maxFontCount, where 0 means unbounded.
     */
    private BoundedMap<Integer, BoundedMap<Integer, GlyphState>> cache;

    private int maxSize;

    public TwoLevelCache(int maxFontCount, int maxCharCount) {
        cache = new BoundedMap<Integer, BoundedMap<Integer, GlyphState>>(maxFontCount);

        maxSize = maxCharCount;
        // Unlike the outer map, inner maps treat 0 as a default of 100 entries rather than
        // unbounded.
        if (maxCharCount == 0) {
            maxSize = 100;
        }
    }

    /**
     * Determines whether the cache contains the specified font object.
     */
    public boolean contains(FontObject fontObject) {
        return cache.getItems().containsKey(fontObject.getId());
    }

    /**
     * Adds the specified font object.
     */
    public void add(FontObject fontObject) {
        cache.put(fontObject.getId(), new BoundedMap<Integer, GlyphState>(maxSize));
    }

    /**
     * Gets the <see cref="BoundedMap{TKey,TValue}"/> with the specified font object.
     */
    public BoundedMap<Integer, GlyphState> get(FontObject index) {
        return cache.getItems().get(index.getId());
    }
}
