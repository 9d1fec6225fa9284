package com.belvovio.signature.internal.c.a.a.g.fontsubset;

import com.belvovio.signature.internal.core.engine.common.graphics.errors.NotSupportedException2;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.ClearListener;
import com.belvovio.signature.internal.rendering.ExtendedFontSource;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.GlyphTable;
import com.belvovio.signature.internal.rendering.IntSet;
import com.belvovio.signature.internal.rendering.KeyAddListener;
import com.belvovio.signature.internal.rendering.KeyEventArgs;

/**
 * <p> The synchronized font.</p>
 * <p> Name and character map queries are delegated to the enclosed font;
 * the set of used glyphs is kept alongside it.</p>
 */
public class SynchronizedFont extends TrueTypeFont
        implements
        ExtendedFontSource, KeyAddListener, ClearListener {
    /**
     * <p> Enclosed font.</p>
     */
    private TrueTypeFont delegate = null;
    /**
     * <p> use lock</p>
     */
    private IntSet lock;

    /**
     * <p> True if initialized.</p>
     */
    private boolean initialized;

    /**
     * <p> synch root accessor</p>
     */
    private Object monitor = new Object();

    /**
     * <p> Wraps the given font and shares its definition and tables. The glyph set starts empty
     * and reports its additions and clearing to this font.</p>
     */
    public SynchronizedFont(TrueTypeFont font) {
        super(font.getDefinition(), font.getTables());
        delegate = font;
        initialized = true;
        glyphSet = new GlyphTable();
        glyphSet.addHandlers.addItem(this);
        glyphSet.clearHandlers.addItem(this);
        lock = new IntSet();
    }

    /**
     * <p> Gets the family name of the enclosed font.</p>
     */
    @Override
    public String getFamilyName() {
        return delegate.getFamilyName();
    }

    /**
     * <p> Gets the name of the enclosed font.</p>
     */
    @Override
    public String getName() {
        return delegate.getName();
    }

    /**
     * <p> Used glyph indexes for output.</p>
     */
    private GlyphTable glyphSet;

    /**
     * <p> Gets font map.</p>
     */
    @Override
    public CharMapping getFontInfo() {
        return delegate.getFontInfo();
    }

    /**
     * <p> Returns collection of glyphs.</p>
     */
    public final GlyphTable getGlyphSet() {
        return glyphSet;
    }

    /**
     * <p> Returns an instance of underlying font.</p>
     */
    public FontBase getFont() {
        return requireInitialized();
    }

    /**
     * Returns the enclosed font once initialized, and otherwise throws NotSupportedException2. The
     * flag is checked again under monitor before failing.
     */
    private FontBase requireInitialized() {
        if (!initialized) {
            synchronized (monitor) {
                if (!initialized) {
                    throw new NotSupportedException2();
                }
            }
        }

        return delegate;
    }

    /**
     * Clearing the glyph set clears the lock set too. The lock set is marked clean during the
     * change and marked dirty in finally, so it ends dirty even if the change throws.
     */
    @Override
    public final void onCleared(Object sender) {
        try {
            lock.markClean();
            lock.clear();
        } finally {
            lock.markDirty();
        }
    }

    /**
     * Adds the glyph index of each key added to the glyph set to the lock set, with the same clean
     * and dirty bracketing.
     */
    @Override
    public final void onAdded(Object sender, KeyEventArgs e) {
        try {
            lock.markClean();
            lock.addIndex(getGlyphIndex(e.key));
        } finally {
            lock.markDirty();
        }
    }
}
