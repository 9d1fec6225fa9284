/*
 * Wraps an inner SignatureBase as a font source that shows only glyphs in its own GlyphTable and
 * passes name and character mapping to the inner font. The inner document is reachable only
 * through an initialization check that throws NotSupportedException2 until initialized is set. As
 * a key-add and clear listener, it mirrors store changes into a StringSet of glyph names and wraps
 * each change between markClean and markDirty.
 */
package com.belvovio.signature.internal.io.signing;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.rendering.CharMapping;
import com.belvovio.signature.internal.rendering.ClearListener;
import com.belvovio.signature.internal.rendering.ExtendedFontSource;
import com.belvovio.signature.internal.rendering.FontBase;
import com.belvovio.signature.internal.rendering.GlyphKey;
import com.belvovio.signature.internal.rendering.GlyphLayout;
import com.belvovio.signature.internal.rendering.GlyphRenderContext;
import com.belvovio.signature.internal.rendering.GlyphTable;
import com.belvovio.signature.internal.rendering.IntKey;
import com.belvovio.signature.internal.rendering.KeyAddListener;
import com.belvovio.signature.internal.rendering.KeyEventArgs;
import com.belvovio.signature.internal.rendering.NameKey;
import com.belvovio.signature.internal.rendering.StringSet;
import com.belvovio.signature.internal.core.framework.base.drawing.runtime.NotSupportedException2;

public class SignatureSession extends SignatureBase implements ExtendedFontSource, KeyAddListener, ClearListener {

    private SignatureBase inner;
    private GlyphTable store;
    private StringSet guard;
    private Object lockObject;
    private boolean initialized;

    @Override
    public String getName() {
        return inner.getName();
    }

    @Override
    public CharMapping getCharMapping() {
        return inner.getCharMapping();
    }

    public final GlyphTable getStore() {
        return this.store;
    }

    /**
     * Returns the inner font, not this wrapper, and only through the initialization check.
     */
    public FontBase getDocumentData() {
        return resolveDocument();
    }

    /**
     * Keys missing from the store yield null, even if the base could lay them out.
     */
    @Override
    public GlyphLayout getGlyphLayout(GlyphKey key, GlyphRenderContext context) {
        if (this.getStore().contains(key)) {
            return super.getGlyphLayout(key, context);
        }
        return null;
    }

    // Fails unless the inner font has been marked as initialized.
    private FontBase resolveDocument() {
        // The unlocked check lets the initialized path skip the lock; the check under lockObject
        // reads the flag again before failing.
        if (!this.initialized) {
            synchronized (this.lockObject) {
                if (!this.initialized) {
                    throw new NotSupportedException2();
                }
            }
        }
        return this.inner;
    }

    @Override
    public final void onCleared(Object source) {
        // markDirty runs in finally, so the guard ends up dirty even if clear throws.
        try {
            this.guard.markClean();
            this.guard.clear();
        } finally {
            this.guard.markDirty();
        }
    }

    @Override
    public final void onAdded(Object source, KeyEventArgs args) {
        try {
            this.guard.markClean();
            // lookupName can return null for a character without a NameKey mapping, and that null
            // is what gets added.
            this.guard.addString(lookupName(args.key));
        } finally {
            this.guard.markDirty();
        }
    }

    /**
     * An IntKey is taken as a character code and mapped through the char mapping, and the result
     * counts only if it is a NameKey; a NameKey gives its own name; any other key falls back to
     * NOT_DEF's name.
     */
    final String lookupName(GlyphKey glyphKey) {
        IntKey intKey;
        if ((intKey = TypeUtils.asType(glyphKey, IntKey.class)) != null) {
            // Narrowing to char wraps values above 65535, e.g. 65601 maps like 65.
            NameKey nameKey = TypeUtils.asType(this.getCharMapping().getKey((char) intKey.getValue()), NameKey.class);
            return nameKey != null ? nameKey.getName() : null;
        }
        NameKey nameKey;
        if ((nameKey = TypeUtils.asType(glyphKey, NameKey.class)) != null) {
            return nameKey.getName();
        }
        return NameKey.NOT_DEF.getName();
    }
}
