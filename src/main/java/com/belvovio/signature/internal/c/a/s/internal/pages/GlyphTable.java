/*
 * Maps characters of a TrueType font to glyph entries and scaled metrics. writeString feeds code
 * points to a GlyphMapper. The first call to getSortedKeys then builds the glyph dictionary and
 * caches the sorted code points, after which indexOf and getEntry can look characters up. The
 * width and height getters read font metrics and convert them to twips through scale.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.font2.GlyphCache;
import com.belvovio.signature.internal.font2.GlyphMapper;
import com.belvovio.signature.internal.font2.TrueTypeFont;
import com.belvovio.signature.internal.paths.UnitConverter;

public class GlyphTable {
    private GlyphMapper writer;
    private Dictionary<Integer, GlyphCache> indexMap;
    private TrueTypeFont context;
    /**
     * Filled once by getSortedKeys; writeString calls made after that do not change it.
     */
    private int[] sortedKeys;

    public GlyphTable(TrueTypeFont context) {
        this.context = context;
        this.writer = new GlyphMapper(context, false);
    }

    public final void writeString(String s) {
        for (int i = 0; i < s.length(); i++) {
            int ch = s.charAt(i);
            if (CharHelper.isHighSurrogate(s.charAt(i))) {
                // A high surrogate is combined with the following char into one code point, and i
                // skips the low surrogate.
                ch = CharHelper.toUtf32(s.charAt(i), s.charAt(i + 1));
                i++;
            }
            writer.getGlyphIndex(ch);
        }
    }

    /**
     * Linear search over the sorted keys. A missing character returns the last index: keys {65,
     * 66, 67} give 1 for 66 and 2 for 90, and an empty table gives -1.
     */
    public final int indexOf(int character) {
        int ix = getSortedKeys().length - 1;
        for (int i = 0; i < getSortedKeys().length; i++) {
            if (getSortedKeys()[i] == character) {
                ix = i;
                break;
            }
        }
        return ix;
    }

    /**
     * indexMap is set only inside getSortedKeys, so that method must have run before this lookup.
     */
    public final GlyphCache getEntry(int character) {
        return indexMap.get_Item(writer.getGlyphIndex(character));
    }

    public final short getWidth(int ch) {
        return scale(context.getCharMap().lookup(ch).getAdvanceWidth(), 1024);
    }

    public final short scaledWidth(int ch, float factor) {
        return scale(context.getCharMap().lookup(ch).getAdvanceWidth(), factor);
    }

    /**
     * Multiplies by the factor, divides by the font's descender and converts to twips; the result
     * is narrowed to short.
     */
    private short scale(int value, float factor) {
        return (short) UnitConverter.toTwips(value * factor / context.getDescender());
    }

    /**
     * Exchange sort in O(n²): {3, 1, 2} becomes {1, 3, 2} at i = 0 and {1, 2, 3} at i = 1.
     */
    private static void sortAscending(int[] data) {
        for (int i = 0; i < data.length; i++) {
            for (int j = i; j < data.length; j++) {
                if (data[j] < data[i]) {
                    int tmp = data[i];
                    data[i] = data[j];
                    data[j] = tmp;
                }
            }
        }
    }

    public final int[] getSortedKeys() {
        if (sortedKeys == null) {
            indexMap = writer.buildGlyphs();
            sortedKeys = new int[indexMap.size()];
            for (int i = 0; i < indexMap.size(); i++) {
                // Each slot takes the char-map value reached through the key at position i, for as
                // many slots as the glyph dictionary has entries.
                sortedKeys[i] = writer.getCharMap().valueAt(writer.getCharMap().keyAt(Integer.valueOf(i)));
            }
            sortAscending(sortedKeys);
        }
        return sortedKeys;
    }

    public final short getMaxWidth() {
        return scale(context.getLineGap(), 1024);
    }

    public final short getMaxHeight() {
        return scale(context.getBodyHeight(), 1024);
    }

    public final short getHeight() {
        return getMaxHeight();
    }
}
