/*
 * Holds a typeface's glyphs keyed by character, with lookups that can retry a missed character
 * through a symbol-font remapping and, for getGlyphOrDefault and findByGlyphIndex, fall back to a
 * default or space glyph. putGlyph stores under any key and addGlyph under the glyph's own
 * character; a later glyph for the same key replaces the earlier one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.SymbolFontUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.HashMap;
import java.util.Map;

public class GlyphMap {
    private final Map<Character, Glyph> glyphs;
    private Glyph defaultGlyph;
    /**
     * When set, a miss retries once with the character mapped through SymbolFontUtils: decoded if
     * it is a symbol character, encoded otherwise.
     */
    private boolean useFallback;

    public GlyphMap(boolean useFallback) {
        glyphs = new HashMap<Character, Glyph>();
        this.useFallback = useFallback;
    }

    public Glyph getGlyph(char value) {
        Glyph glyph = glyphs.get(value);
        if (glyph != null) {
            return glyph;
        }
        if (useFallback) {
            if (SymbolFontUtils.isSymbolChar(value)) {
                return glyphs.get(SymbolFontUtils.decodeSymbolChar(value));
            }
            return glyphs.get(SymbolFontUtils.encodeSymbolChar(value));
        }
        return null;
    }

    public void putGlyph(char value, Glyph glyph) {
        glyphs.put(value, glyph);
    }

    public int getCount() {
        return glyphs.size();
    }

    public void addGlyph(Glyph glyph) {
        glyphs.put(glyph.getCharacter(), glyph);
    }

    public Glyph getDefaultGlyph() {
        return defaultGlyph;
    }

    public void setDefaultGlyph(Glyph value) {
        defaultGlyph = value;
    }

    /**
     * Never returns null: a miss goes to getFallbackGlyph, which throws if neither a default nor a
     * space glyph is found.
     */
    public Glyph getGlyphOrDefault(char value) {
        Glyph glyph = getGlyph(value);
        return glyph != null ? glyph : getFallbackGlyph();
    }

    /**
     * Linear scan; if several glyphs share an index, which one is returned depends on HashMap
     * iteration order.
     */
    public Glyph findByGlyphIndex(int glyphIndex) {
        for (Glyph glyph : glyphs.values()) {
            if (glyph.getGlyphIndex() == glyphIndex) {
                return glyph;
            }
        }
        return getFallbackGlyph();
    }

    // The default glyph, else the space glyph.
    private Glyph getFallbackGlyph() {
        Glyph glyph = defaultGlyph;
        if (glyph != null) {
            return glyph;
        }
        // The space lookup goes through getGlyph, so the symbol remapping can apply here too.
        glyph = getGlyph((char) 0x20);
        if (glyph != null) {
            return glyph;
        }

        throw new InvalidOperationException2("Cannot find a glyph for this character code.");
    }

    /**
     * Returns the live map, so changes made through it affect this GlyphMap.
     */
    public Map<Character, Glyph> getGlyphs() {
        return glyphs;
    }
}
