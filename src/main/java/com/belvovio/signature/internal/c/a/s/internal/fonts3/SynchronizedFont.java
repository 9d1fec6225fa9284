/*
 * Answers family, style, name-table and glyph-map queries from a wrapped TrueType font and tracks
 * the set of glyph indices visited through it. The constructor registers the wrapper in its three
 * handler lists and, when they are present, with the font file's glyph loader and glyph offset
 * table. accept empties the index set and visit adds one index, and each unseals the set only
 * while changing it. getGlyph answers only for paths the handlers report.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

/// <remarks>
/// Wraps a font, delegates its naming data to the wrapped font and records the glyph indices requested through it.
/// </remarks>
public class SynchronizedFont extends TrueTypeFont
        implements ValueHandler, ToUnicodeEncoder, FilteredReaderListener, Marker2 {

    private TrueTypeFont inner;
    private ContextHandlerSet handlers;
    private Object syncRoot = new Object();
    private boolean initialized2;
    private IntSet lock;

    @Override
    public String getFamilyName() {
        return inner.getFamilyName();
    }

    @Override
    public String getSubfamilyName() {
        return inner.getSubfamilyName();
    }

    @Override
    public int getStyleFlags() {
        return inner.getStyleFlags();
    }

    @Override
    public String getFullName() {
        return inner.getFullName();
    }

    @Override
    public NameTable getCmapTable() {
        return inner.getCmapTable();
    }

    @Override
    public GlyphMap getGlyphMap() {
        return inner.getGlyphMap();
    }

    @Override
    public final ContextHandlerSet getHandlers() {
        return handlers;
    }

    /**
     * This is the live set, which stays sealed between calls to accept and visit.
     */
    public final IntSet getLock() {
        return lock;
    }

    public SynchronizedFont(TrueTypeFont inner) {
        // The superclass receives the inner font's source and the result of FontTables.copy on its
        // font file; inner is assigned only after that constructor returns.
        super(inner.getFontSource(), FontTables.copy(inner.getFontFile()));

        setInner(inner);

        handlers = new ContextHandlerSet();
        handlers.contextHandlers.add(this);
        handlers.shapeHandlers.add(this);
        handlers.chainHandlers.add(this);

        // The handlers and the set are created before this wrapper is handed to the glyph loader
        // and the offset table.
        lock = new IntSet();
        lock.seal();

        // Both parts of the font file are optional, and a null part is skipped.
        if (getFontFile().getGlyphLoader() != null)
            ((GlyphLoader) getFontFile().getGlyphLoader()).setGlyphIds(this);

        if (getFontFile().getGlyphOffsetTable() != null)
            ((GlyphOffsetTable) getFontFile().getGlyphOffsetTable()).attach(this);
    }

    @Override
    public Font2 getFont() {
        return ensureInner();
    }

    @Override
    public ShapeObject getGlyph(Token path) {
        if (getHandlers().containsListener(path))
            return super.getGlyph(path);

        return null;
    }

    private Font2 ensureInner() {
        // The constructor calls setInner, which sets the flag, so this exception is reached only
        // if getFont runs before setInner has.
        if (!initialized2) {
            synchronized (syncRoot) {
                if (!initialized2)
                    throw new NotImplementedException();
            }
        }

        return inner;
    }

    public final void setInner(TrueTypeFont value) {
        inner = value;
        initialized2 = true;
    }

    @Override
    public final void accept(Object sender) {
        try {
            // Sealing again in finally leaves the set sealed even if clear or add throws.
            lock.unseal();
            lock.clear();
        } finally {
            lock.seal();
        }
    }

    @Override
    public final void visit(Object sender, ValueWrapper context) {
        try {
            lock.unseal();
            // The index comes from the inherited getGlyphIndex for the visited target.
            lock.add(getGlyphIndex(context.target));
        } finally {
            lock.seal();
        }
    }
}
