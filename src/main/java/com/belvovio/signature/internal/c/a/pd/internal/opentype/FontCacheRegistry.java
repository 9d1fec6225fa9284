/*
 * Holds one shared registry, created when the class loads, that hands out five cache and table
 * objects. Each getter creates its object on the first request and returns that same object on
 * every later call, so all callers share its state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

class FontCacheRegistry {
    private static FontCacheRegistry instance = new FontCacheRegistry();
    private CharStringCache charStringCache;
    private SubrCache subrCache;
    private GlyphCache glyphCache;
    private NameCache nameCache;
    private StringTable stringTable;

    public static FontCacheRegistry getInstance() {
        return instance;
    }

    public CharStringCache getCharStringCache() {
        // The null check is the only path that creates an object, and no setter or reset replaces
        // one once it exists.
        if (charStringCache == null) {
            charStringCache = new CharStringCache();
        }
        return charStringCache;
    }

    public SubrCache getSubrCache() {
        if (subrCache == null) {
            subrCache = new SubrCache();
        }
        return subrCache;
    }

    public GlyphCache getGlyphCache() {
        if (glyphCache == null) {
            glyphCache = new GlyphCache();
        }
        return glyphCache;
    }

    public NameCache getNameCache() {

        if (nameCache == null) {
            nameCache = new NameCache();
        }
        return nameCache;
    }

    public StringTable getStringTable() {

        if (stringTable == null) {
            stringTable = new StringTable();
        }
        return stringTable;
    }
}
