/*
 * Serves glyph records from a GlyphSource, wrapping raw data in ByteArrayFontData. The source root
 * becomes the default record returned by getRoot. Records for each index are built on first
 * request and cached in a dictionary sized to the number of definitions.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;

public class CachedGlyphProvider extends TreeNode {
    private GlyphSource source;
    private TableRecord2 defaultGlyph;
    private Dictionary<Integer, TableRecord2> cache;
    private Dictionary<Integer, GlyphSource.GlyphDef> glyphDefs = null;

    @Override
    public TableRecord2 getRoot() {
        return defaultGlyph;
    }

    @Override
    public TableRecord2 getRootAt(int index) {
        // On a cache miss the index is looked up in the source definitions; a found definition is
        // wrapped and stored, while an unknown index returns null and is not cached, so it is
        // looked up again on every call.
        TableRecord2[] glyph = new TableRecord2[]{null};
        boolean exists = !cache.tryGetValue(index, glyph);
        if (exists) {
            if (glyphDefs.containsKey(index)) {
                glyph[0] = new ByteArrayFontData(((GlyphSource.GlyphData) glyphDefs.get_Item(index)).getData());
                cache.set_Item(index, glyph[0]);
            } else {
                glyph[0] = null;
            }
        }
        return glyph[0];
    }

    public CachedGlyphProvider(GlyphSource source, TrueTypeFont metrics, FontTables tables) {
        super(null, metrics, tables);
        this.source = source;
        defaultGlyph = new ByteArrayFontData(((GlyphSource.RootSource) source.getRootSource()).getData());
        cache = new Dictionary<Integer, TableRecord2>(source.getGlyphDefs().size());
        glyphDefs = source.getGlyphDefs();
    }
}
