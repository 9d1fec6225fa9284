/*
 * A GlyphSet subclass whose constructor runs the GlyphSet constructor first and then replaces the
 * inherited glyphCache and metricsCache with fresh, empty collections.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class FontCacheTable extends GlyphSet {
    private void initCaches() {
        glyphCache = new ItemList2();
        metricsCache = new Dictionary2();
    }

    public FontCacheTable(FontHeader2 parent, int maxGlyphs) {
        super(parent, maxGlyphs);
        initCaches();
    }
}
