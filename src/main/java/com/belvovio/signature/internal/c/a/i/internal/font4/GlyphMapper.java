/*
 * Assigns compact, sequential glyph numbers to the glyphs that text actually uses, for writing a
 * FontFace as a subset. getGlyphIndex looks a character up in charToGlyph. On a miss it resolves
 * the glyph through the font's character map and gives each newly seen font glyph index the next
 * number in glyphIndexes. writeTo passes both lists to FontFileLoader, or writes the whole font
 * when the font is italic and copyFullFont is set. For italic fonts or Unicode use, the
 * constructor instead pre-fills charToGlyph from the font's cmap subtable via buildCache, which
 * stores the font's own glyph indexes.
 */
package com.belvovio.signature.internal.c.a.i.internal.font4;

import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.cmap.CmapFormat2;
import com.belvovio.signature.internal.thirdparty.vendor.platform.internal.cmap.CmapFormat4;
import com.belvovio.signature.internal.collections6.HashTable;
import com.belvovio.signature.internal.fonts6.IntKeyedSortedList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class GlyphMapper {

    private final FontFace font;

    private boolean copyFullFont;

    /**
     * Character code to glyph number; entries come from getGlyphIndex or, after buildCache, hold
     * the font's own glyph index.
     */
    private final IntKeyedSortedList charToGlyph = new IntKeyedSortedList();

    /**
     * Font glyph index to compact number, assigned in order of first use as 0, 1, 2 and so on.
     */
    private final IntKeyedSortedList glyphIndexes = new IntKeyedSortedList();

    public GlyphMapper(FontFace font, boolean usesUnicode, boolean copyFullFont) {

        this.font = font;
        this.copyFullFont = copyFullFont;

        if (font.isItalic() || usesUnicode) {

            buildCache();
        } else {

            // Registers the glyph for character 65535 first, so if that glyph has data it takes
            // compact number 0.
            getGlyphIndex((char) 65535);
        }
    }

    public GlyphMapper(FontFace font, boolean usesUnicode) {
        this(font, usesUnicode, false);
    }

    public final int getGlyphIndex(char c) {
        Object entry = charToGlyph.get(c);


        int gi;

        // charToGlyph returns glyph index by char code.
        if (entry != null) {

            gi = TypeHelper.unbox(entry, int.class).intValue();
        } else {

            // Find the glyph by char code.
            Glyph glyph = font.getCharMap().getGlyph(c);

            // An undefined glyph yields -1, except for combining diacritical marks.
            if ((glyph.getLength() == 0) && (c < 768 || c > 879)) {


                return -1;
            }

            // Reuse the index already assigned to this glyph.
            Object cachedIndex = glyphIndexes.get(glyph.getIndex());
            if (cachedIndex != null) {

                gi = TypeHelper.unbox(cachedIndex, int.class).intValue();
                charToGlyph.add(c, gi);
            }
            // The glyph has no index yet - assign a new one.
            else {

                // The next number is the current count; for example, after two distinct glyphs the
                // third gets 2.
                gi = glyphIndexes.getCount();
                glyphIndexes.add(glyph.getIndex(), gi);
                charToGlyph.add(c, gi);
            }

        }


        return gi;
    }

    public final void writeTo(Stream sfntStream, boolean isPdf) {
        writeTo(sfntStream, isPdf, false);
    }

    /**
     * isItalic is only forwarded to writeSubset; the full-font branch depends on font.isItalic()
     * instead.
     */
    public final void writeTo(Stream sfntStream, boolean isPdf, boolean isItalic) {
        FontFileLoader sfntFile = new FontFileLoader();
        if (font.isItalic() && copyFullFont) {
            sfntFile.writeFullFont(font, sfntStream);
        } else {
            sfntFile.writeSubset(font, charToGlyph, glyphIndexes, sfntStream, isPdf, isItalic);
        }
    }

    /**
     * Builds a new map from glyphIndexes and the font's units per em on every call.
     */
    public final HashTable getCharacterMap() {
        FontFileLoader loader = new FontFileLoader();
        return loader.createCharacterMap(font, glyphIndexes, font.getUnitsPerEm());
    }

    public final IntKeyedSortedList getCharToGlyphCache() {
        return charToGlyph;
    }

    public final FontFace getFont() {
        return font;
    }

    private void buildCache() {
        CmapFormat4 cmapTable = TypeHelper.as(font.getSource().getCmapSubtable(), CmapFormat4.class);
        if (cmapTable != null) {
            int segCount = cmapTable.getSegmentCount();
            for (int seg = 0; seg < segCount; seg++) {

                int start = cmapTable.getStartCodes()[seg];
                int end = cmapTable.getEndCodes()[seg];
                // Covers every code from segment start to end inclusive; getGlyph can throw for a
                // code when the font has neither a default nor a space glyph.
                for (int code = start; code <= end; code++) {

                    char ch = (char) code;
                    Glyph glyph = font.getCharMap().getGlyph(ch);
                    charToGlyph.add(ch, glyph.getIndex());
                }
            }
        } else {

            CmapFormat2 altTable = TypeHelper.as(font.getSource().getCmapSubtable(), CmapFormat2.class);
            // Without a format 4 table, map every code below U+FFFF through the format 2 table.
            if (altTable != null) {

                for (char ch = 0; ch < 65535; ch++) {

                    int symbolIndex = altTable.getGlyphIndex(ch);
                    charToGlyph.add(ch, symbolIndex);
                }
            }
        }
    }
}
