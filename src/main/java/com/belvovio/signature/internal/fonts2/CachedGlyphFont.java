/*
 * A GlyphSet created from a PageResolution header and an id. Right after the superclass
 * constructor runs, it gets an empty glyph list and an empty glyph map.
 */
package com.belvovio.signature.internal.fonts2;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class CachedGlyphFont extends GlyphSet {
    private void initCaches() {
        glyphList = new ItemList2<>();
        glyphMap = new Dictionary2<>();
    }

    public CachedGlyphFont(PageResolution res, int headerId) {
        super(res, headerId);
        // This call comes after super(...) returns, so both collections are new before the object
        // is handed back.
        initCaches();
    }


}
