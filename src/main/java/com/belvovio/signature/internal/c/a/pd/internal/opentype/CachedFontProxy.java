/*
 * Presents a wrapped TrueTypeFontProgram under the font interfaces and forwards name, style and
 * glyph-source queries to it, while limiting glyph access to a watched list of glyph ids. The
 * constructor subscribes the proxy to its own ObservableElementList for add, remove and clear
 * events, so each change to that list is mirrored into a CacheStore keyed by glyph index. It also
 * registers itself with the context's glyf and loca objects. getGlyph consults the same list, so
 * only ids added to it yield outlines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

class CachedFontProxy extends TrueTypeFontProgram implements FontNames, GlyphSource, FontInfo, CacheEvents {
    private TrueTypeFontProgram table;
    private ObservableElementList eventHub;
    private CacheStore cache;
    /**
     * Guards the second check of the initialized flag in getTable.
     */
    private Object lock = new Object();
    private boolean initialized;

    CachedFontProxy(TrueTypeFontProgram table) {
        super(table.getFontSource(), FontTables.fromContext(table.getContext()));

        // Must run before getTable is used; until then getTable throws NotSupportedException3.
        init(table);
        eventHub = new ObservableElementList();
        eventHub.addListeners.add(this);
        eventHub.removeListeners.add(this);
        eventHub.clearListeners.add(this);

        cache = new CacheStore();
        cache.endUpdate();

        ((CmapFont) getContext().getGlyf()).setCmapTable(this);
        ((AccumulatedOffsets) getContext().getLoca()).attach(this);
    }

    @Override
    public String getFontFamily() {
        return table.getFontFamily();
    }

    @Override
    public String getFontSubfamily() {
        return table.getFontSubfamily();
    }

    @Override
    public int getStyleCode() {
        return table.getStyleCode();
    }

    @Override
    public String getFullName() {
        return table.getFullName();
    }

    @Override
    public FontEncoding getFullNameMap() {
        return table.getFullNameMap();
    }

    @Override
    public CharacterMapping getGlyphSource() {
        return table.getGlyphSource();
    }

    @Override
    public ObservableElementList loadCffFont() {
        return eventHub;
    }

    CacheStore getCache() {
        return cache;
    }

    @Override
    public FontProgram isKnownCjkFont() {
        return getTable();
    }

    @Override
    public GraphicsElement getGlyph(GlyphId glyphId) {
        // получаем глиф только для того если он в списке индексов needed list
        if (loadCffFont().containsElement(glyphId)) {
            return super.getGlyph(glyphId);
        }
        // Ids not in the watched list give null rather than an outline.
        return null;
    }

    private FontProgram getTable() {
        if (!initialized) {
            synchronized (lock) {
                if (!initialized) {
                    throw new NotSupportedException3();
                }
            }
        }
        return table;
    }

    void init(TrueTypeFontProgram table) {
        this.table = table;
        initialized = true;
    }

    @Override
    @NamesakeRename
    public void clearCache(Object sender) {
        // Each handler brackets its change with beginUpdate and endUpdate, the latter in finally
        // so the store leaves update mode even when the change throws.
        try {
            cache.beginUpdate();
            cache.clear();
        } finally {
            cache.endUpdate();
        }
    }

    @Override
    @NamesakeRename
    public void removeItem(Object sender, GlyphRef item) {
        try {
            cache.beginUpdate();
            // The event carries a glyph id; getGlyphIndex turns it into the index, narrowed to
            // int, that keys the cache.
            cache.removeItemByKey((int) getGlyphIndex(item.glyphId));
        } finally {
            cache.endUpdate();
        }
    }

    @Override
    @NamesakeRename
    public void addItem(Object sender, GlyphRef item) {
        try {
            cache.beginUpdate();
            cache.addKey((int) getGlyphIndex(item.glyphId));
        } finally {
            cache.endUpdate();
        }
    }
}
