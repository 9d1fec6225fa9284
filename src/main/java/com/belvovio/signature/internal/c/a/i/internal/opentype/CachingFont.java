/*
 * Wraps a CffFont so that glyph lookups only return glyphs registered in its own GlyphSet, while
 * name, family, font info, character map and glyph count are read straight from the wrapped font.
 * The wrapper subscribes itself to the set's added, removed and cleared events. It mirrors each
 * change into a GlyphCache as string keys built by getKeyForChar, so the set and the cache stay in
 * step.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.core.runtime.lib.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.core.runtime.lib.internal.hashing.EventHandlerMethod;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Cached font wrapper.
 */
class CachingFont extends CffFont implements ClearedHandler, RemovedHandler, AddedHandler, FontWrapper {
    /**
     * Wrapped font, assigned only through setSource, which also marks the wrapper as initialized.
     */
    private CffFont source;
    private Object syncRoot = new Object();
    private GlyphSet glyphs;
    private GlyphCache cache;
    private boolean initialized;

    /**
     * The wrapper registers as a handler before any glyph is added, so every later add, remove or
     * clear on the set reaches the cache.
     */
    CachingFont(CffFont source) {
        super(source.getDefinition());
        this.setSource(source);
        this.glyphs = new GlyphSet();
        this.glyphs.clearedHandlers.add(this);
        this.glyphs.removedHandlers.add(this);
        this.glyphs.addedHandlers.add(this);
        this.cache = new GlyphCache();
        this.cache.endUpdate();
    }

    @Override
    public String getName() {
        return this.source.getName();
    }

    @Override
    public String getFullName() {
        return this.source.getFullName();
    }

    @Override
    public int getGlyphCount() {
        return this.source.getGlyphCount();
    }

    @Override
    public String getFamilyName() {
        return this.source.getFamilyName();
    }

    @Override
    public FontInfo getFontInfo() {
        return this.source.getFontInfo();
    }

    @Override
    public CharacterMap getCharMap() {
        return this.source.getCharMap();
    }

    @Override
    public GlyphSet getListeners() {
        return this.glyphs;
    }

    GlyphCache getCache() {
        return this.cache;
    }

    @Override
    public FontBase getUnderlyingFont() {
        return this.getInitializedFont();
    }

    /**
     * Acts as a filter: a glyph id absent from the listener set yields null even when the wrapped
     * font has that glyph.
     */
    @Override
    public ShapeGroup getGlyph(GlyphId id) {
        if (this.getListeners().contains(id)) {
            return this.source.getGlyph(id);
        }
        return null;
    }

    /**
     * Double-checked test of the initialized flag. The constructor calls setSource, so the flag is
     * already true for any constructed instance and the wrapped font is returned.
     */
    private FontBase getInitializedFont() {
        if (this.initialized == false) {
            synchronized (this.syncRoot) {
                if (this.initialized == false) {
                    throw new NotImplementedException();
                }
            }
        }
        return this.source;
    }

    void setSource(CffFont source) {
        this.source = source;
        this.initialized = true;
    }

    /**
     * Each handler brackets its cache change in beginUpdate and endUpdate, with endUpdate in
     * finally, so the cache leaves update mode even if the change throws.
     */
    @Override
    @EventHandlerMethod
    public void onCleared(Object sender) {
        try {
            this.cache.beginUpdate();
            this.cache.clear();
        } finally {
            this.cache.endUpdate();
        }
    }

    @Override
    @EventHandlerMethod
    public void onGlyphRemoved(Object sender, GlyphEventArgs cell) {
        try {
            this.cache.beginUpdate();
            this.cache.removeItemByKey(this.getKeyForChar(cell.glyph));
        } finally {
            this.cache.endUpdate();
        }
    }

    @Override
    @EventHandlerMethod
    public void onGlyphAdded(Object sender, GlyphEventArgs e) {
        try {
            this.cache.beginUpdate();
            this.cache.addKey(this.getKeyForChar(e.glyph));
        } finally {
            this.cache.endUpdate();
        }
    }

    /**
     * A LongValue is taken as a character code: value 65 becomes char 'A', and the glyph name the
     * character map gives for it is the key, or null if the map has no GlyphName. A GlyphName is
     * used as is, and any other id type maps to the notdef glyph name.
     */
    String getKeyForChar(GlyphId id) {
        LongValue lw = null;
        GlyphName nw = null;
        if ((lw = TypeHelper.safeCast(id, LongValue.class)) != null) {
            nw = TypeHelper.safeCast(getCharMap().getGlyphName((char) (int) lw.getValue()), GlyphName.class);
            return nw != null ? nw.getValue() : null;
        } else if ((nw = TypeHelper.safeCast(id, GlyphName.class)) != null) {
            return nw.getValue();
        } else {
            return GlyphName.getNotdef().getValue();
        }
    }
}
