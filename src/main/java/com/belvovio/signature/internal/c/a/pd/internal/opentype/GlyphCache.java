/*
 * Keeps one process-wide cache of glyph outlines keyed by font program and glyph id, shared
 * through a single lock and off by default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import java.util.HashMap;
import java.util.Map;

class GlyphCache {
    private static Object LOCK = new Object();
    private static boolean enabled = false;
    private static Map<TrueTypeFontProgram, Map<Long, GraphicsElement>> cache;

    public static void clear() {
        synchronized (LOCK) {
            if (cache != null)
                cache.clear();
        }
    }

    /**
     * Returns the state before the call, so enabling from the default returns false; the map is
     * created on first enable and kept when disabled.
     */
    public static boolean setEnabled(boolean value) {
        boolean result;
        synchronized (LOCK) {
            result = enabled;
            enabled = value;
            if (enabled && cache == null)
                cache = new HashMap<TrueTypeFontProgram, Map<Long, GraphicsElement>>();
        }
        return result;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static GraphicsElement getCached(TrueTypeFontProgram fontProgram, long glyphId) {
        if (!enabled)
            return null;

        Map<Long, GraphicsElement> map;
        synchronized (LOCK) {
            map = cache.get(fontProgram);
            // A lookup for an unseen font registers an empty map for it.
            if (map == null)
                cache.put((fontProgram), (map = new HashMap<Long, GraphicsElement>()));
            return map.get(glyphId);
        }
    }

    public static void putCached(TrueTypeFontProgram fontProgram, long glyphId, GraphicsElement glyph) {
        // Null glyphs are never stored, so a null from getCached means disabled or not cached.
        if (!enabled || glyph == null)
            return;

        synchronized (LOCK) {
            Map<Long, GraphicsElement> map = cache.get(fontProgram);
            if (map == null)
                cache.put((fontProgram), (map = new HashMap<Long, GraphicsElement>()));
            map.put(glyphId, glyph);
        }
    }
}
