/*
 * Reads a cmap subtable that maps one run of consecutive character codes to 16-bit glyph indices,
 * then answers lookups and builds a glyph map from it. readSubtable must run before getGlyph or
 * buildCharMap, because it fills startCharCode, charCount and glyphs. The 32-bit values are masked
 * with 0xFFFFFFFFL throughout, so they are treated as unsigned.
 */
package com.belvovio.signature.internal.c.a.s.internal.cmap2;

import com.belvovio.signature.internal.fonts7.CmapTable;
import com.belvovio.signature.internal.fonts7.FontResource;
import com.belvovio.signature.internal.fonts7.Glyph;
import com.belvovio.signature.internal.fonts7.GlyphMap;
import com.belvovio.signature.internal.fonts7.HorizontalMetricsTable;
import com.belvovio.signature.internal.fonts7.IntShortPair;
import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;

public class CmapFormat12 extends CmapSubtable {

    private long startCharCode;
    private long charCount;
    private int[] glyphs;

    public CmapFormat12(int platformId, int encodingId, FontResource reader) {
        super(platformId, encodingId, reader);
    }

    @Override
    public void readSubtable(ReverseByteReader reader) {
        // Two leading header values are skipped.
        reader.readReversedLong();
        reader.readReversedLong();
        startCharCode = reader.readReversedLong();
        charCount = reader.readReversedLong();
        // Each glyph entry takes two bytes, so the rest of the stream halved limits how many
        // entries can exist. For example, length 1000 at position 40 leaves room for 480 entries,
        // and a larger declared count is cut to 480, so the array size matches the data present.
        long available = (reader.getStream().getLength() - reader.getStream().getPosition()) / 2;
        if ((charCount & 0xFFFFFFFFL) > available) {
            charCount = Math.max(0L, Math.min(available, (long) Integer.MAX_VALUE));
        }
        glyphs = new int[(int) (charCount & 0xFFFFFFFFL)];
        for (int i = 0; i < (charCount & 0xFFFFFFFFL); i++) {
            glyphs[i] = reader.readReversedUnsignedShort();
        }

        super.readSubtable(reader);
    }

    @Override
    public int getGlyph(char ch) {
        if (ch >= ((startCharCode & 0xFFFFFFFFL)) 
                && ch < (((startCharCode & 0xFFFFFFFFL) 
                + (charCount & 0xFFFFFFFFL)) & 0xFFFFFFFFL)) {
            return glyphs[(int) (ch - (startCharCode & 0xFFFFFFFFL))] & 0xFFFF;
        }
        return 0;
    }

    @Override
    public GlyphMap buildCharMap(HorizontalMetricsTable hmetric) {
        GlyphMap charMap = new GlyphMap(((CmapTable) getReader()).hasSymbolSubtable());
        // The upper bound is capped at 0xFFFF because lookups take a char. The bound is inclusive,
        // so the code one past the run is also tried, but getGlyph returns 0 for it and it is
        // skipped.
        for (long i = startCharCode & 0xFFFFFFFFL;
                i <= Math.min((((startCharCode & 0xFFFFFFFFL) 
                        + (charCount & 0xFFFFFFFFL)) 
                        & 0xFFFFFFFFL), 0xFFFFL);
                i++) {
            int index = getGlyph((char) i);
            if (index != 0) {
                IntShortPair metric = hmetric.getMetric(index).copy();
                Glyph glyph = new Glyph((char) i, index, (metric.number & 0xFFFF), metric.flag);
                charMap.addGlyph(glyph);
                if (glyph.getIndex() == 0) {
                    charMap.setDefaultGlyph(glyph);
                }
            }
        }
        return charMap;
    }
}
