/*
 * Answers name and character map queries from a wrapped glyph-mapped font and keeps a set of names
 * for the glyphs visited through it. The constructor registers the view in its own three handler
 * lists. accept empties the name set and visit adds one name, and each unseals the set only for
 * that change. getGlyph answers only for paths the handlers report and returns null for all
 * others.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;

/// <remarks>
/// Wraps a font, delegates its naming data to the wrapped font and records the glyph names requested through it.
/// </remarks>
public class LockedFontView extends GlyphMapFont
        implements ValueHandler, ToUnicodeEncoder, FilteredReaderListener, Marker2 {

    private GlyphMapFont inner;
    private ContextHandlerSet handlers;
    private Object syncRoot = new Object();
    private boolean initialized;
    private StringSet lock;

    @Override
    public final ContextHandlerSet getHandlers() {
        return handlers;
    }

    @Override
    public String getName() {
        return inner.getName();
    }

    @Override
    public GlyphMap getCharMap() {
        return inner.getCharMap();
    }

    public LockedFontView(GlyphMapFont inner) {
        // The superclass constructor runs first with the inner font's source, so inner is assigned
        // only after that constructor returns.
        super(inner.getFontSource());

        setInner(inner);

        handlers = new ContextHandlerSet();
        handlers.contextHandlers.add(this);
        handlers.shapeHandlers.add(this);
        handlers.chainHandlers.add(this);

        // The set starts frozen, and accept and visit are the only shown code that unseals it.
        lock = new StringSet();
        lock.freeze();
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
        if (!initialized) {
            synchronized (syncRoot) {
                if (!initialized)
                    throw new NotImplementedException();
            }
        }

        return inner;
    }

    public final void setInner(GlyphMapFont value) {
        inner = value;
        initialized = true;
    }

    @Override
    public final void accept(Object sender) {
        try {
            // Freezing again in finally leaves the set frozen even if clear or add throws.
            lock.unseal();
            lock.clear();
        } finally {
            lock.freeze();
        }
    }

    @Override
    public final void visit(Object sender, ValueWrapper context) {
        // The lock contains the set of glyph names.
        try {
            lock.unseal();
            lock.add(resolveName(context.target));
        } finally {
            lock.freeze();
        }
    }

    public final String resolveName(Token entry) {
        GlyphId code = TypeHelper.tryCast(entry, GlyphId.class);
        if (code != null) {
            // The glyph id is narrowed to a char, which keeps its low 16 bits, so 65537 becomes 1;
            // an original glyph that is not a GlyphName gives null.
            GlyphName name = TypeHelper.tryCast(getCharMap().getOriginalGlyph((char) code.getGlyphId()), GlyphName.class);
            return name != null ? name.getName() : null;
        }
        GlyphName name = TypeHelper.tryCast(entry, GlyphName.class);
        if (name != null)
            return name.getName();

        // A token that is neither a glyph id nor a glyph name falls back to the name of the NOTDEF
        // glyph.
        return GlyphName.NOTDEF.getName();
    }
}
