package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.cmap.CmapFormat12Subtable;
import com.belvovio.signature.internal.c.a.s.internal.cmap.CmapFormat4Subtable;
import com.belvovio.signature.internal.paths.GlyphIndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.streams.Stream;

/**
 * Maps glyphs from TrueType font and supports font emitting
 */
public class GlyphMapper {
    /**
     * Maps font characters to indices
     */
    private final GlyphIndexMap charMap = new GlyphIndexMap();

    /**
     * Maps font glyphs to indices
     */
    private final GlyphIndexMap glyphMap = new GlyphIndexMap();

    /**
     * Specifies font to be mapped
     */
    private final TrueTypeFont font;

    /**
     * Specifies full load of font glyphs
     */
    private boolean fullLoad;

    /**
     * Create an instance
     *
     * @param font Specifies font to be mapped
     */
    public GlyphMapper(TrueTypeFont font, boolean eager, boolean fullLoad) {
        this.font = font;
        this.fullLoad = fullLoad;

        if (font.isBold() || eager) {
            loadCharRanges();
        } else {
            getGlyphIndex(0xFFFF);
        }
    }

    /**
     * Create an instance
     *
     * @param font Specifies font to be mapped
     */
    public GlyphMapper(TrueTypeFont font, boolean eager) {
        this(font, eager, false);
    }

    /**
     * Gets or creates map from character to corresponding index
     *
     * @param characterCode Specifies unicode character
     * @return Index into glyph map
     */
    public final int getGlyphIndex(int characterCode) {
        int result;

        Object cached;
        if ((cached = charMap.get(characterCode)) != null) {
            result = TypeHelper.cast(cached, int.class);
        } else {
            Bounds bounds = font.getCharMap().getBounds(characterCode);
            if ((characterCode == 0xFFFF) && (bounds.getTop() != 0xFFFF)) {
                bounds = new Bounds(0, 0, bounds.getRight(), bounds.getBottom());
            }
            result = mapCharacter(bounds, characterCode);
        }

        return result;
    }

    /**
     * Maps a complete string from glyph map
     *
     * @param str Specifies character string
     */
    public final void mapString(String str) {
        for (int i = 0; i < str.length(); i++) {
            char current = str.charAt(i);
            mapCharacter(font.getCharMap().getBounds(current), current);
        }
    }

    /**
     * Maps a character from glyph map
     *
     * @param bounds        Specifies glyph bounds
     * @param characterCode Specifies unicode character
     * @return Index into glyph map
     */
    public final int mapCharacter(Bounds bounds, int characterCode) {
        int result;

        Object cached = charMap.get(characterCode);
        if ((cached = glyphMap.get(bounds.getTop())) != null) {
            result = TypeHelper.cast(cached, int.class);
            if (charMap.containsKey(characterCode)) {
                charMap.set(characterCode, result);
            } else {
                charMap.put(characterCode, result);
            }
        } else {
            result = glyphMap.size();
            glyphMap.put(bounds.getTop(), result);

            if (charMap.containsKey(characterCode)) {
                charMap.set(characterCode, result);
            } else {
                charMap.put(characterCode, result);
            }
        }

        return result;
    }

    /**
     * Emits mapped font to stream
     *
     * @param output              Specifies output stream
     * @param normalize           Specifies whether font must be normalized
     * @param varyingExtendedBBox Specifies whether font must have extended bounding box for some glyphs
     */
    public final void emit(Stream output, boolean normalize, boolean varyingExtendedBBox) {
        DocumentLoader builder = new DocumentLoader();

        if (font.isBold() && fullLoad) {
            builder.loadGlyphs(font, output);
        } else {
            builder.loadGlyphs(font, charMap, glyphMap, output, normalize, varyingExtendedBBox);
        }
    }

    /**
     * Builds glyphs from font
     *
     * @return Dictionary of built glyphs
     */
    public final Dictionary<Integer, GlyphCache> buildGlyphs() {
        DocumentLoader loader = new DocumentLoader();

        return loader.loadGlyphs(font, glyphMap, font.getDescender());
    }

    /**
     * Gets map of unicodes to glyphs
     */
    public final GlyphIndexMap getCharMap() {
        return charMap;
    }

    /**
     * Gets font to be mapped
     */
    public final TrueTypeFont getFont() {
        return font;
    }

    /**
     * Loads all defined glyph ranges from font
     */
    private void loadCharRanges() {
        CmapFormat4Subtable format4 = TypeHelper.tryCast(font.getEncoding().getPreferredSubtable(), CmapFormat4Subtable.class);
        if (format4 != null) {
            int segCount = format4.getSegmentCount();

            for (int i = 0; i < segCount; i++) {
                int startCode = format4.getStartCodes()[i];
                int endCode = format4.getEndCodes()[i];

                for (int j = startCode; j <= endCode; j++) {
                    char current = (char) j;
                    Bounds bounds = font.getCharMap().getBounds(current);
                    charMap.put(current, bounds.getTop());
                }
            }
        } else {
            CmapFormat12Subtable format12 = TypeHelper.tryCast(font.getEncoding().getPreferredSubtable(), CmapFormat12Subtable.class);
            if (format12 != null) {
                for (int i = 0; i < 0xFFFF; i++) {
                    char current = (char) i;
                    int glyphIndex = format12.getGlyphIndex(current);
                    charMap.put(current, glyphIndex);
                }
            }
        }
    }
}
