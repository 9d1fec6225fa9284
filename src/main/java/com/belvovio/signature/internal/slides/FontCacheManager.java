/*
 * Resolves TextFont objects by name and rendering properties through a per-instance two-level
 * cache backed by four lookups tried in a fixed order. A cache miss walks the lookups, stores the
 * result even when null, and returns it. sharedLookup and stateTracker are static and shared by
 * every instance, and a static version counter lets invalidateCaches make each instance drop its
 * glyph cache on its next getCachedGlyph call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

/***
 * Caches resolved fonts by name and properties, and searches a chain of
 * font lookups for fonts that are not cached yet.*/
class FontCacheManager implements IDisposable {

    /**
     * Outer key is the font name, inner key the packed hash from getCachedGlyph; a null value
     * records a combination no lookup resolved.
     */
    private final Dictionary<String /*fontName*/, Dictionary<Integer /*fontHash*/, TextFont>> glyphCache;

    public FontCacheManager(IFontSources fontSources) {
        this.glyphCache = new Dictionary<String, Dictionary<Integer, TextFont>>();
        // fontStore must be set before defaultLookup is built, since that constructor receives
        // getFontStore().
        this.fontStore = new FontCollection2();

        this.defaultLookup = new ImageCache(5, getFontStore());

        String[] fontFolders = null;
        byte[][] memoryData = null;

        if (fontSources != null) {
            fontFolders = fontSources.getFontFolders();
            memoryData = fontSources.getMemoryFonts();
        }

        this.sourceLookup = new ImageCache(new com.belvovio.signature.internal.font2.FontCache(fontFolders, memoryData));
        // Order: per-instance default store, folders and memory fonts from fontSources, the shared
        // repository, then the fallback factory; the static block has already set the last two.
        this.lookups = new ImageCache[] {defaultLookup, sourceLookup, sharedLookup, stateTracker};
    }

    private final FontCollection2 fontStore;

    /**
     * Starts at 0 like cacheVersion, so an instance created after invalidations clears its
     * still-empty cache once on first use.
     */
    private int lastCacheVersion;

    private static final ImageCache sharedLookup;
    private static final FallbackFontFactory stateTracker;

    static {
        sharedLookup = new ImageCache(com.belvovio.signature.internal.font2.FontRepository2.instance());
        stateTracker = new FallbackFontFactory();
    }










    private static int cacheVersion = 0;


    private final ImageCache defaultLookup;

    private ImageCache sourceLookup;

    private final ImageCache[] lookups;

    /***
     * Gets Font store.*/
    public final FontCollection2 getFontStore() {
        return fontStore;
    }

    /***
     * Gets the font for the given properties. Searches the lookups in order
     * and caches the result, also when no lookup found a font.
     *
     * @param fontName Font name.
     * @return The found font, or {@code null}.*/
    public final TextFont getCachedGlyph(String fontName, byte codeBase, int fontSize, float kerning, int scale, boolean italic) {
        checkCacheVersion();

        TextFont defaultGlyph = null;

        Dictionary<Integer, TextFont> fontCache = null;
        // Packs codeBase into 8 bits, fontSize into 8, the fixed-point kerning*10 into 12 and
        // scale below them; italic then inverts every bit. Example: codeBase 1 and fontSize 12
        // give 268, shifted to 1097728 before kerning is added.
        int fontHash = ((((((((((codeBase) & (0xff)) << 8) + ((fontSize) & (0xff))) << 12) + (((TypeHelper.toFixedPoint(Float.valueOf(kerning * 10), 13)) & (0xfff))))) << 4) + (scale)) ^ (((italic)) ? ((-1)) : ((0))));

        // tryGetValue returns its value through a one-element array; a present key returns its
        // entry at once, even when that entry is null.
        Dictionary[] tempVar = {fontCache};
        boolean test25 = glyphCache.tryGetValue(fontName, tempVar);
        fontCache = tempVar[0];
        if (test25) {
            TextFont[] tempVar2 = {defaultGlyph};
            boolean test26 = fontCache.tryGetValue(fontHash, tempVar2);
            defaultGlyph = tempVar2[0];
            if (test26) {
                return defaultGlyph;
            }
        }

        for (ImageCache lookup : lookups) {
            defaultGlyph = lookup.getOrCreate(fontName, codeBase, fontSize, kerning, scale, italic);

            if (defaultGlyph != null) {
                break;
            }
        }

        // cache the result, even when it is null
        if (fontCache == null) {
            fontCache = new Dictionary<Integer, TextFont>();
            glyphCache.addItem(fontName, fontCache);
        }

        // Reached only when the key is missing, so addItem never meets an existing key.
        fontCache.addItem(fontHash, defaultGlyph);

        return defaultGlyph;
    }

    public final com.belvovio.signature.internal.slides.internal.drawing.FontMetrics getFontMetrics(String name, float size, int style) {

        // Metrics are not cached and the cache version is not checked; the first non-null answer
        // wins.
        for (ImageCache lookup : lookups) {
            com.belvovio.signature.internal.slides.internal.drawing.FontMetrics info = lookup.getFontMetrics(name, size, style);

            if (info != null) {
                return info;
            }
        }

        return null;
    }

    /***
     * Adds memory font.
     *
     * @param fontData Font data.*/
    public static void addMemoryFont(byte[] fontData) {
        com.belvovio.signature.internal.font2.FontRepository2.instance().addFontData(fontData);

        // The font goes into the shared repository, so invalidation lets names cached earlier as
        // null be looked up again.
        invalidateCaches();
    }

    public static void invalidateCaches() {
        sharedLookup.clear();

        cacheVersion++;
    }

    /***
     * Resets font lookup cache.*/
    public final void resetLookups() {
        defaultLookup.clear();
        // The glyph cache is cleared too, so entries found through the old default store are
        // looked up again.
        clearGlyphCache();
    }

    /***
     * Resets font state tracker.*/
    public final void resetStateTracker() {
        stateTracker.clear();
    }

    /***
     * Clears glyph cache.*/
    public final void clearGlyphCache() {
        glyphCache.clear();
    }

    /***
     * Frees resources.*/
    @Override
    public final void dispose() {
        getFontStore().dispose();

        // lookups includes the static sharedLookup and stateTracker, so disposing one instance
        // flushes lookups every other instance also uses.
        for (ImageCache lookup : lookups) {
            lookup.flush();
        }

        defaultLookup.flush();
        sourceLookup.flush();
    }

    /***
     * Checks cache version.*/
    private void checkCacheVersion() {
        if (lastCacheVersion != cacheVersion) {
            clearGlyphCache();

            lastCacheVersion = cacheVersion;
        }
    }
}
