/*
 * Records which characters of a TrueType font are used and exposes them as a sorted array, along
 * with metrics scaled to twips. addText registers characters with the glyph mapper. The first
 * getChars call snapshots the mapper's glyph map and builds the sorted array, and later calls
 * reuse it, so text added afterwards is not reflected. getEntry reads that snapshot, so it works
 * only after getChars has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.GlyphMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.PathBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;

import java.util.Map;

/**
 * Helper class for glyph mapping.
 * Collects the glyphs used by a font and keeps their characters in sorted order.
 */
public class GlyphMap {
    private static final int UNITS_PER_EM = 1024;

    private Map<Integer, PathBuilder> entries;
    private char[] sortedChars;
    private GlyphMapper charMap;
    private TrueTypeFont font;

    public GlyphMap(TrueTypeFont font) {
        this.font = font;
        charMap = new GlyphMapper(font, false);
    }

    public void addText(String text) {
        for (int i = 0; i < text.length(); i++) {
            charMap.getGlyphIndex(text.charAt(i));
        }
    }

    public int indexOf(char key) {
        // When the key is absent, the result falls back to the last position; for example, chars
        // {a, b, c} with key 'z' give 2.
        int index = getChars().length - 1;
        for (int i = 0; i < getChars().length; i++) {
            if (getChars()[i] == key) {
                index = i;
                break;
            }
        }
        return index;
    }

    public PathBuilder getEntry(char character) {
        return entries.get(charMap.getGlyphIndex(character));
    }

    public short getGlyphWidth(char character) {
        return scale(font.getCmap().getGlyph(character).getWidth(), UNITS_PER_EM);
    }

    public short getScaledWidth(char character, float size) {
        return scale(font.getCmap().getGlyph(character).getWidth(), size);
    }

    /**
     * Converts font units to points by multiplying by size and dividing by unitsPerEm, then
     * converts points to twips; for example, width 512 at size 12 in a 2048-unit font is 3 points.
     */
    private short scale(int length, float size) {
        return (short) UnitConverter.pointsToTwips(length * size / font.getUnitsPerEm());
    }

    /**
     * Sorts in place by exchange: each pass swaps any later, smaller char into position i, so
     * after pass i the first i+1 slots are final.
     */
    private static void sortChars(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            for (int j = i; j < chars.length; j++) {
                if (chars[j] < chars[i]) {
                    char t = chars[i];
                    chars[i] = chars[j];
                    chars[j] = t;
                }
            }
        }
    }

    public char[] getChars() {
        if (sortedChars == null) {
            entries = charMap.getGlyphMap();
            sortedChars = new char[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                // For glyph number i, finds the position of i in the char-to-glyph map and takes
                // the character stored at that position in its index map.
                sortedChars[i] = (char) ((Integer)
                        charMap.getCharToGlyphMap().getIndexMap().get_Item(charMap.getCharToGlyphMap().indexOf(Integer.valueOf(i))))
                                .intValue();
            }

            sortChars(sortedChars);
        }

        return sortedChars;
    }

    public short getAscent() {
        return scale(font.getAscender(), UNITS_PER_EM);
    }

    public short getDescent() {
        return scale(font.getDescender(), UNITS_PER_EM);
    }

    public short getDefaultWidth() {
        return getDescent();
    }
}
