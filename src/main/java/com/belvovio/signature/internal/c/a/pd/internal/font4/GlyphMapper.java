/*
 * Assigns compact output indexes to the glyphs a font actually uses and remembers which character
 * led to each, so that a subset cmap or a glyph outline map can be written later. getGlyphIndex is
 * the main path: it caches results per character, resolves the glyph through the font's cmap, and
 * numbers each distinct glyph in order of first use. For fixed-pitch fonts, or when skipDefault is
 * set, the character map is instead filled up front from the font's cmap table with raw glyph
 * indexes. writeCmapWithOptions then chooses between copying the whole font data and writing a
 * subset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font4;

import com.belvovio.signature.internal.c.a.pd.internal.cmap3.CmapFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.cmap3.CmapFormat4;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Map;

public class GlyphMapper {
    /**
     * Maps a character code to the value getGlyphIndex returns; after loadFromCmap the values are
     * raw glyph indexes rather than compact ones.
     */
    private final GenericDictionary<Integer, Integer> charToGlyph;
    /**
     * Maps a raw glyph index to a compact index; its size is the next compact index to hand out.
     */
    private final GenericDictionary<Integer, Integer> glyphToIndex;
    private final TrueTypeFont font;
    private boolean preferSymbol;

    public GlyphMapper(TrueTypeFont font, boolean skipDefault, boolean preferSymbol) {
        charToGlyph = new GenericDictionary<Integer, Integer>();
        glyphToIndex = new GenericDictionary<Integer, Integer>();

        this.font = font;
        this.preferSymbol = preferSymbol;

        if (font.isFixedPitch() || skipDefault) {
            loadFromCmap();
        } else {
            // Registers first the glyph that U+FFFF resolves to, so if that glyph has a nonzero
            // width it takes compact index 0; a zero-width glyph leaves both maps empty.
            getGlyphIndex('\uffff');
        }
    }

    public GlyphMapper(TrueTypeFont font, boolean skipDefault) {
        this(font, skipDefault, false);
    }

    /**
     * Maps the glyph to itself and grows glyphToIndex, which raises the next compact index that
     * getGlyphIndex will assign.
     */
    public void addGlyphMapping(int glyph) {
        glyphToIndex.addItem(glyph, glyph);
    }

    public int getGlyphIndex(char c) {
        // This one-element array serves as the out parameter for tryGetValue.
        Integer[] index = { 0 };

        if (charToGlyph.tryGetValue((int) c, index)) {
            return index[0];
        }

        Glyph glyph = font.getCmap().getGlyphOrDefault(c);

        // Zero-width glyphs count as missing unless c is in U+0300..U+036F or U+0900..U+097F.
        if (glyph.getWidth() == 0 && ((c < 0x300 || c > 0x36F) && (c < 0x0900 || c > 0x097F))) {
            return -1;
        }

        // A glyph already numbered through another character reuses its number. If 'A' and 'B'
        // first resolve to new glyphs in that order, they get 0 and 1, and a later character that
        // shares A's glyph also gets 0.
        if (glyphToIndex.tryGetValue(glyph.getGlyphIndex(), index)) {
            // Map char
            charToGlyph.addItem((int) c, index[0]);

            return index[0];
        }

        // New glyph index for this font, build new mapping char -> glyph -> index
        int ind = glyphToIndex.size();

        glyphToIndex.addItem(glyph.getGlyphIndex(), ind);
        // Map char to index
        charToGlyph.addItem((int) c, ind);

        return ind;
    }

    public void writeCmap(Stream stream, boolean applyTrimming) {
        writeCmapWithOptions(stream, applyTrimming, false);
    }

    public void writeCmapWithOptions(Stream stream, boolean applyTrimming, boolean useSymbolTable) {
        CmapWriter writer = new CmapWriter();

        // The whole font data is written only when the font is fixed pitch and preferSymbol was
        // set. Otherwise a subset is built from both maps, so it reflects only the characters
        // requested so far.
        if (font.isFixedPitch() && preferSymbol) {
            writer.writeFontData(font, stream);
        } else {
            writer.writeSubset(font, charToGlyph, glyphToIndex, stream, applyTrimming, useSymbolTable);
        }
    }

    public Map<Integer, PathBuilder> getGlyphMap() {
        CmapWriter writer = new CmapWriter();

        // Outlines are built for every glyph in glyphToIndex and scaled by the font's units per
        // em.
        return writer.buildGlyphMap(font, glyphToIndex, font.getUnitsPerEm());
    }

    public GenericDictionary<Integer, Integer> getCharToGlyphMap() {
        return charToGlyph;
    }

    public TrueTypeFont getFont() {
        return font;
    }

    private void loadFromCmap() {
        // Tries a format 4 cmap first, walking each segment's start..end range inclusively and
        // storing the glyph that getGlyphOrDefault returns. Format 2 is tried only when tryCast
        // yields no format 4 table.
        CmapFormat4 cmapFormat4 = TypeConverter.tryCast(font.getHeader().getCmapTable(), CmapFormat4.class);

        if (cmapFormat4 != null) {
            int segCount = cmapFormat4.getSegCount();

            for (int i = 0; i < segCount; i++) {
                int start = cmapFormat4.getStartCodes()[i];
                int end = cmapFormat4.getEndCodes()[i];

                for (int j = start; j <= end; j++) {
                    char c = (char) j;
                    Glyph glyph = font.getCmap().getGlyphOrDefault(c);

                    charToGlyph.addItem((int) c, glyph.getGlyphIndex());
                }
            }

            return;
        }

        CmapFormat2 cmapFormat2 = TypeConverter.tryCast(font.getHeader().getCmapTable(), CmapFormat2.class);

        if (cmapFormat2 != null) {
            // Covers codes 0 through 0xFFFE, so U+FFFF is not added. If neither format applies,
            // charToGlyph stays empty.
            for (char c = 0; c < 0xFFFF; c++) {
                int glyphIndex = cmapFormat2.getGlyph(c);

                charToGlyph.addItem((int) c, glyphIndex);
            }
        }
    }
}
