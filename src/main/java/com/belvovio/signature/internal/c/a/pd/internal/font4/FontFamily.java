/*
 * Groups TrueTypeFont objects under one family name in a map keyed by each font's glyph count, and
 * picks one by an integer flag key through a fallback chain. Adding a second font with the same
 * key replaces the first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import java.util.HashMap;
import java.util.Map;

public class FontFamily {
    private final String name;
    private final Map<Integer, TrueTypeFont> fontsById;

    public FontFamily(String name) {
        this.name = name;
        this.fontsById = new HashMap<Integer, TrueTypeFont>();
    }

    public String getName() {
        return name;
    }

    public int getFontCount() {
        return fontsById.size();
    }

    public void addFont(TrueTypeFont font) {
        fontsById.put(font.getGlyphCount(), font);
    }

    /**
     * Returns null only for an empty family or a strict miss; in every other case some font comes
     * back.
     */
    public TrueTypeFont findFont(int flags, boolean strict) {
        if (fontsById.size() == 0) {
            return null;
        }

        // Each fallback below clears a single bit from the original flags, not cumulatively. For
        // flags 3 the keys tried are 3, 3, 3, 1, 2, then 0, and finally any stored font.
        TrueTypeFont result = fontsById.get(flags);

        if (result != null) {
            return result;
        }

        if (strict) {
            return null;
        }

        // Fall back by clearing one style bit at a time.
        if ((result = fontsById.get(flags & ~4)) != null) {
            return result;
        }

        if ((result = fontsById.get(flags & ~8)) != null) {
            return result;
        }

        if ((result = fontsById.get(flags & ~2)) != null) {
            return result;
        }

        if ((result = fontsById.get(flags & ~1)) != null) {
            return result;
        }

        if ((result = fontsById.get(0)) != null) {
            return result;
        }

        // The last resort returns the first value in HashMap iteration order, which is not tied to
        // insertion order.
        for (TrueTypeFont trueTypeFont : fontsById.values()) {
            return trueTypeFont;
        }

        return null;
    }
}
