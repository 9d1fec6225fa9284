/*
 * Maps character codes to GlyphEntry objects and resolves lookups through fallbacks. addGlyph
 * indexes entries by char code and lists in charSet the codes whose glyph index is nonzero.
 * getGlyphByChar can retry once with a symbol offset added or removed. getGlyph and
 * findGlyphByIndex fall back to the default glyph, then to the space glyph, and throw if neither
 * exists.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.datautil.FontNameUtils;
import com.belvovio.signature.internal.core.common.lib.platform.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.mapping.ArrayUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

@Metadata
public class GlyphMap {
    private final FontIndex glyphsByCode = new FontIndex();
    private final ItemList2<Character> charSet = new ItemList2<Character>();
    private GlyphEntry defaultGlyph;
    private boolean useFallback;

    public GlyphMap(boolean useFallback) {
        this.useFallback = useFallback;
    }

    /**
     * With useFallback, a missing code gets exactly one retry. Codes inside the symbol range are
     * retried with the offset removed, and all other codes with it added.
     */
    public final GlyphEntry getGlyphByChar(char code) {
        Object glyph = glyphsByCode.get(code);
        if (glyph != null)
            return (GlyphEntry) glyph;

        if (useFallback) {
            if (FontNameUtils.isSymbolRange(code))
                return (GlyphEntry) glyphsByCode.get(FontNameUtils.stripSymbolOffset(code));
            return (GlyphEntry) glyphsByCode.get(FontNameUtils.addSymbolOffset(code));
        }
        return null;
    }

    public final int getGlyphCount() {
        return glyphsByCode.size();
    }

    public final char[] getCharCodes() {
        return ArrayUtils.toCharArray(charSet);
    }

    /**
     * Entries with glyph index 0 are still stored in the map but are left out of charSet, so
     * getCharCodes omits them.
     */
    public final void addGlyph(GlyphEntry glyph) {
        glyphsByCode.put(glyph.getCharCode(), glyph);
        if (glyph.getGlyphIndex() != 0)
            charSet.addItem(glyph.getCharCode());
    }

    public final GlyphEntry getDefaultGlyph() {
        return defaultGlyph;
    }

    public final void setDefaultGlyph(GlyphEntry value) {
        defaultGlyph = value;
    }

    /**
     * An entry whose glyph index is 0 is treated the same as a missing one.
     */
    public final GlyphEntry getGlyph(char code) {
        GlyphEntry glyph = getGlyphByChar(code);
        if (glyph != null && glyph.getGlyphIndex() != 0)
            return glyph;
        return findFallbackGlyph();
    }

    /**
     * Linear scan over all entries that returns the first match in iteration order. When nothing
     * matches, the fallback glyph is returned, so CharMapper compares the result with the default
     * glyph to detect unused ids.
     */
    public final GlyphEntry findGlyphByIndex(int glyphIndex) {
        final Iterator glyphs = glyphsByCode.values().getEnumerator();
        try {
            while (glyphs.hasNext()) {
                GlyphEntry glyph = ((GlyphEntry) glyphs.next());
                if (glyph.getGlyphIndex() == glyphIndex)
                    return glyph;
            }
        } finally {
            if (TypeUtils.isInstance(glyphs, Disposable.class))
                ((Disposable) glyphs).dispose();
        }
        return findFallbackGlyph();
    }

    /**
     * Lookup order is the default glyph, then the space character (which may itself use the
     * symbol-offset retry), and otherwise an exception.
     */
    private GlyphEntry findFallbackGlyph() {
        if (defaultGlyph != null)
            return defaultGlyph;

        GlyphEntry glyph = getGlyphByChar(' ');

        if (glyph != null)
            return glyph;

        throw new InvalidOperationException2("Cannot find a glyph for this character code.");
    }
}
