/*
 * Wraps an OpenTypeFont2, forwards name, flag, encoding and charset queries to it, and keeps a
 * read-only dictionary of glyph names in step with an observable element list. The constructor
 * registers the wrapper as the add, remove and clear listener of that list, so each change to the
 * list reaches the dictionary through the on* handlers. getGlyph serves only glyph ids that the
 * list currently contains.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class CachedFontWrapper extends OpenTypeFont2 implements FontIdentity, FontElementAccess, FontProgramEntry, ElementObserver {
    private OpenTypeFont2 font;
    private ObservableElementList observers;
    private StringDictionary2 cache;
    private Object syncLock = new Object();
    private boolean fontSet;

    CachedFontWrapper(OpenTypeFont2 font) {
        // setFont runs before the list and dictionary exist, so fontSet is already true when
        // construction finishes.
        super(font.getSource());
        this.setFont(font);
        this.observers = new ObservableElementList();
        this.observers.addListeners.add(this);
        this.observers.removeListeners.add(this);
        this.observers.clearListeners.add(this);
        this.cache = new StringDictionary2();
        this.cache.makeReadOnly();
    }

    @Override
    public String getFamilyName() {
        return this.font.getFamilyName();
    }

    @Override
    public String getFullName() {
        return this.font.getFullName();
    }

    @Override
    public int getFlags() {
        return this.font.getFlags();
    }

    @Override
    public String getPostScriptName() {
        return this.font.getPostScriptName();
    }

    @Override
    public FontEncoding getEncoding() {
        return this.font.getEncoding();
    }

    @Override
    public CharacterMapping getCharset() {
        return this.font.getCharset();
    }

    @Override
    public ObservableElementList getObservers() {
        return this.observers;
    }

    /**
     * Returns the dictionary field itself, so callers see later updates from the handlers.
     */
    StringDictionary2 getStyleFlags() {
        return this.cache;
    }

    @Override
    public FontProgram getFont() {
        return this.requireFont();
    }

    /**
     * Defers to the base class only for ids present in the observed list; any other id yields null
     * without consulting the font.
     */
    @Override
    public GraphicsElement getGlyph(GlyphId charId) {
        if (this.getObservers().containsElement(charId)) {
            return super.getGlyph(charId);
        }
        return null;
    }

    // Fails when no wrapped font has been assigned yet.
    private FontProgram requireFont() {
        // Once setFont has run, this check returns without taking syncLock.
        if (!this.fontSet) {
            Object object = this.syncLock;
            synchronized (object) {
                if (!this.fontSet) {
                    throw new NotSupportedException3();
                }
            }
        }
        return this.font;
    }

    void setFont(OpenTypeFont2 font) {
        this.font = font;
        this.fontSet = true;
    }

    @NamesakeRename
    @Override
    public void onCleared(Object sender) {
        // The finally block puts the dictionary back into read-only mode even when the edit
        // throws.
        try {
            this.cache.makeWritable();
            this.cache.clear();
        } finally {
            this.cache.makeReadOnly();
        }
    }

    @NamesakeRename
    @Override
    public void onRemoved(Object sender, ElementEventArgs args) {
        try {
            this.cache.makeWritable();
            // The element is turned into a name the same way as in onAdded, so the removed key
            // matches the one that was stored.
            this.cache.removeItemByKey(this.getGlyphName(args.element));
        } finally {
            this.cache.makeReadOnly();
        }
    }

    @NamesakeRename
    @Override
    public void onAdded(Object sender, ElementEventArgs args) {
        try {
            this.cache.makeWritable();
            this.cache.add(this.getGlyphName(args.element));
        } finally {
            this.cache.makeReadOnly();
        }
    }

    /**
     * Char-code ids go through the charset and give null when the charset does not return a
     * GlyphName; name ids return their own name; any other id maps to the notdef name.
     */
    String getGlyphName(GlyphId charId) {
        LongObject longId = TypeConverter.as(charId, LongObject.class);
        if (longId != null) {
            // The value is narrowed to a 16-bit char, so 0x10041 looks up the same glyph as 0x41.
            GlyphName glyphName = TypeConverter.as(this.getCharset().getGlyphByChar((char) (int) longId.getValue()), GlyphName.class);
            return glyphName != null ? glyphName.getName() : null;
        }
        GlyphName glyphName = TypeConverter.as(charId, GlyphName.class);
        if (glyphName != null) {
            return glyphName.getName();
        }
        return GlyphName.getNotdef().getName();
    }
}
