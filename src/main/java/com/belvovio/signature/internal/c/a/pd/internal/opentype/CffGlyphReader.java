/*
 * Wraps an OpenTypeFont as a subset view: the naming, encoding and character mapping getters
 * delegate to the base font, while an observable cache of GlyphIds decides which glyphs
 * getGlyphElement returns. The constructor registers this object as the cache's add, remove and
 * clear listener, so each change to the cache is mirrored into a StringDictionary2 of glyph names.
 * That dictionary is kept read-only and is unlocked only while a listener updates it. resolveName
 * turns a GlyphId into the name stored there.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.NamesakeRename;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

/**
 * This class represent subset of CFF OpenType font. To acquire this class user
 * have to create OpenTypeFont from the original font and execute the subsetting
 * by setting the {@link CffGlyphReader#getCache()} list fulfilled with required
 * glyphs.
 */
class CffGlyphReader extends OpenTypeFont implements GlyphAccess, FontAccess, CharMapAccess, ListenerAccess {
    /**
     * Assigned only through setBaseFont, and read through requireBaseFont by getFontProgram.
     */
    private OpenTypeFont baseFont;
    private ObservableElementList cache;
    private StringDictionary2 tracker;
    private Object syncLock = new Object();
    /**
     * Becomes true in setBaseFont; until then requireBaseFont refuses to return baseFont.
     */
    private boolean initialized;

    CffGlyphReader(OpenTypeFont baseFont) {
        // The subset shares the base font's definition, so both read the same source streams.
        super(baseFont.getDefinition());

        setBaseFont(baseFont);

        cache = new ObservableElementList();
        // Registering before any element is added keeps the tracker in step with the cache from
        // the first add.
        cache.addedListeners.add(this);
        cache.removedListeners.add(this);
        cache.clearedListeners.add(this);

        tracker = new StringDictionary2();
        // Locked from the start, so the tracker changes only inside the listener methods below.
        tracker.makeReadOnly();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPostScriptName() {
        return baseFont.getPostScriptName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFamilyName() {
        return baseFont.getFamilyName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getUnitsPerEm() {
        return baseFont.getUnitsPerEm();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFontName() {
        return baseFont.getFontName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public FontEncoding getEncoding() {
        return baseFont.getEncoding();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CharacterMapping getCharacterMapping() {
        return baseFont.getCharacterMapping();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ObservableElementList getCache() {
        return cache;
    }

    /**
     * Returns the {@link StringDictionary2} which contains the names of the
     * glyphs that are in the subset.
     */
    StringDictionary2 getTracker() {
        return tracker;
    }

    /**
     * Get base reader for original OpenType font. Subset reader for CFF originated
     * from the original font.
     */
    @Override
    public FontProgram getFontProgram() {
        return requireBaseFont();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GraphicsElement getGlyphElement(GlyphId glyphId) {
        // Glyphs outside the cache give null, and FontLoader's width methods then count them as
        // zero.
        return getCache().containsElement(glyphId) ? super.getGlyphElement(glyphId) : null;
    }

    /**
     * Returns baseFont when the flag is set; otherwise it checks again under syncLock and throws
     * NotSupportedException3 if the flag is still false.
     */
    private FontProgram requireBaseFont() {
        // Access to baseFont must be synchronized with its assignment
        if (!initialized) {
            synchronized (syncLock) {
                if (!initialized) {
                    throw new NotSupportedException3();
                }
            }
        }

        return baseFont;
    }

    void setBaseFont(OpenTypeFont baseFont) {
        this.baseFont = baseFont;

        // The flag is set after the assignment, so a reader that sees it true also finds baseFont
        // assigned.
        initialized = true;
    }

    @Override
    @NamesakeRename
    public void onCleared(Object source) {
        try {
            tracker.makeWritable();
            // The finally block relocks the tracker even if clear throws.
            tracker.clear();
        } finally {
            tracker.makeReadOnly();
        }
    }

    @Override
    @NamesakeRename
    public void onRemoved(Object source, ElementEvent eventObj) {
        try {
            tracker.makeWritable();
            // The key is rebuilt with resolveName, so removal finds the same name that onAdded
            // stored for that glyph.
            tracker.removeItemByKey(resolveName(eventObj.element));
        } finally {
            tracker.makeReadOnly();
        }
    }

    @Override
    @NamesakeRename
    public void onAdded(Object source, ElementEvent eventObj) {
        try {
            tracker.makeWritable();
            tracker.add(resolveName(eventObj.element));
        } finally {
            tracker.makeReadOnly();
        }
    }

    /**
     * Maps a GlyphId to a glyph name in one of three ways. A LongObject is treated as a character
     * code and looked up in the character mapping; for example 65 becomes the char 'A', and the
     * name comes from the GlyphName returned, or null if none is returned. The (char) cast keeps
     * only the low 16 bits, so 65536 becomes 0. A GlyphName gives its own name, and any other id
     * gives the .notdef name.
     */
    String resolveName(GlyphId glyphId) {
        LongObject codePoint;

        if ((codePoint = TypeConverter.convert(glyphId, LongObject.class)) != null) {
            GlyphName glyphName = TypeConverter.convert(getCharacterMapping().getNamedGlyph((char) (int) codePoint.getValue()), GlyphName.class);

            return glyphName != null ? glyphName.getName() : null;
        }

        GlyphName glyphName;
        if ((glyphName = TypeConverter.convert(glyphId, GlyphName.class)) != null) {
            return glyphName.getName();
        }

        return GlyphName.getNotdef().getName();
    }
}
