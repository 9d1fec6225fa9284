/*
 * A TrueTypeFont built over a copy of another font's table program. It reads its names and
 * character map from that source font and reacts to glyph events. The constructor attaches the
 * source, registers the instance as glyph, table and font listener on its own ListenerHub, and
 * binds the copied glyf and loca tables to itself. Glyph events then evict entries from an
 * IndexCache, each under that cache's acquire and release.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.Annotation2;

/**
 * A subset of an existing font that delegates to its source font.
 */
class SubsetFont extends TrueTypeFont implements FontWriter, GlyphListener, TableListener, FontListener {

    private TrueTypeFont source;
    private ListenerHub listeners;
    private IndexCache lockObject;
    private Object syncRoot = new Object();
    private boolean initialized;

    /**
     * The copied program's glyf and loca tables must be SubsetGlyphTable and LazyOffsetTable, or
     * the casts throw ClassCastException. The cache is released right after creation, before any
     * handler acquires it.
     */
    SubsetFont(TrueTypeFont baseFont) {
        super(baseFont.getSource(), OpenTypeFont.copy(baseFont.getFontProgram2()));
        this.attachSource(baseFont);
        this.listeners = new ListenerHub();
        this.listeners.glyphListeners.add(this);
        this.listeners.tableListeners.add(this);
        this.listeners.fontListeners.add(this);
        this.lockObject = new IndexCache();
        this.lockObject.release();
        ((SubsetGlyphTable) this.getFontProgram2().getGlyf()).setFont(this);
        ((LazyOffsetTable) this.getFontProgram2().getLoca()).attach(this);
    }

    @Override
    public String getFontFamily() {
        return this.source.getFontFamily();
    }

    @Override
    public String getSubfamily() {
        return this.source.getSubfamily();
    }

    @Override
    public int getWeight() {
        return this.source.getWeight();
    }

    @Override
    public String getFullName() {
        return this.source.getFullName();
    }

    @Override
    public MultiLanguageString getFullNameValue() {
        return this.source.getFullNameValue();
    }

    @Override
    public CharacterMapper getGlyphs() {
        return this.source.getGlyphs();
    }

    @Override
    public ListenerHub getListeners() {
        return this.listeners;
    }

    IndexCache getLockObject() {
        return this.lockObject;
    }

    @Override
    public FontBase getResolvedFont() {
        return this.resolveSource();
    }

    @Override
    public ShapeGroup getGlyph(GlyphId glyphId) {
        // A glyph whose id the listener hub does not contain yields null instead of the parsed
        // outline.
        return this.getListeners().contains(glyphId) ? super.getGlyph(glyphId) : null;
    }

    /**
     * Returns source once attachSource has run, which the constructor does; otherwise it throws
     * NotImplementedException after a second check under syncRoot.
     */
    private FontBase resolveSource() {
        if (!this.initialized) {
            synchronized (this.syncRoot) {
                if (!this.initialized) {
                    throw new NotImplementedException();
                }
            }
        }
        return this.source;
    }

    void attachSource(TrueTypeFont source) {
        this.source = source;
        this.initialized = true;
    }

    @Override
    @Annotation2
    public void onClear(Object sender) {
        // Every handler mutates the cache between acquire and a release in finally, so the release
        // also runs when the mutation throws.
        try {
            this.lockObject.acquire();
            this.lockObject.clear();
        } finally {
            this.lockObject.release();
        }
    }

    @Override
    @Annotation2
    public void onItemRemoved(Object sender, GlyphEventArgs args) {
        try {
            this.lockObject.acquire();
            // The glyph index is narrowed to int to key the cache; removal uses removeItemByKey,
            // while a change uses remove.
            this.lockObject.removeItemByKey((int) this.getGlyphIndex(args.glyphId));
        } finally {
            this.lockObject.release();
        }
    }

    @Override
    @Annotation2
    public void onItemChanged(Object sender, GlyphEventArgs args) {
        try {
            this.lockObject.acquire();
            this.lockObject.remove((int) this.getGlyphIndex(args.glyphId));
        } finally {
            this.lockObject.release();
        }
    }
}
