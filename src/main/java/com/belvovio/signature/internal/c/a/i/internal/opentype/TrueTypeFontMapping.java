/*
 * Presents a TrueTypeFontTables object as a font source backed by in-memory bytes. The default
 * glyph set wraps the font-info data. Indexed glyph sets wrap char-map table data, looked up by
 * encoding id, created on first request and cached.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.thirdparty.ported.engine.system.collections.Generic.Dictionary;

class TrueTypeFontMapping extends FontSource3 {
    private TrueTypeFontTables tables;
    private FontSource2 defaultSource;
    private Dictionary<Integer, FontSource2> sourceCache;
    private Dictionary<Integer, TrueTypeFontTables.FontTable> glyphTables = null;

    public TrueTypeFontMapping(TrueTypeFontTables tables, TrueTypeFont font,
                               OpenTypeFont otf) {
        super(null, font, otf);
        this.tables = tables;
        // fontInfo must be a BinaryFontElement, or this cast throws ClassCastException.
        this.defaultSource = new MemoryFontSource(((TrueTypeFontTables.BinaryFontElement) tables.getFontInfo()).getData());
        this.sourceCache = new Dictionary<Integer, FontSource2>(tables.getGlyphTables()
                .size());
        // This is the tables object's own dictionary, so tables added to it later are still found
        // here.
        this.glyphTables = tables.getGlyphTables();
    }

    @Override
    public FontSource2 getGlyphSet() {
        return defaultSource;
    }

    /**
     * An index with no table returns null and caches nothing, so every such call repeats the
     * lookup.
     */
    @Override
    public FontSource2 getGlyphSetAt(int i) {
        if (sourceCache.containsKey(i)) {
            return sourceCache.get_Item(i);
        }
        MemoryFontSource source = null;
        if (glyphTables.containsKey(i)) {
            source = new MemoryFontSource(((TrueTypeFontTables.CharMapTable) glyphTables.get_Item(i))
                    .getData());
            sourceCache.set_Item(i, source);
        }
        return source;
    }

    @Override
    public FontSourceFormat getFormat() {
        return FontSourceFormat.Pcl;
    }
}
