package com.belvovio.signature.internal.c.a.pd.internal.cmap;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.cff.CmapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cff.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.cff.GlyphCache;
import com.belvovio.signature.internal.c.a.pd.internal.cff.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.cff.IndexPair;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontTable;

/**
 * Subtable mapping one contiguous range of character codes, given by a
 * 32-bit start code and a 32-bit count, to 16-bit glyph indices.
 */
public class CmapFormat12 extends CmapSubtable {
    private int[] glyphIds;
    //First char code covered by the table
    private long startCode;
    //Number of char codes covered by the table
    private long count;

    /* Constructors */
    public CmapFormat12(int platformEncodingID, int specificEncodingID,
                        FontTable source) {
        super(platformEncodingID, specificEncodingID,
                source);
    }

    /**
     * Reads the two header fields that follow the format, then the
     * range and its glyph indices.
     */
    @Override
    public void read(BinaryStreamReader reader) {
        //skipped header fields
        reader.readInt64();
        reader.readInt64();
        startCode = reader.readInt64();
        count = reader.readInt64();
        long total = count & 0xFFFFFFFFL;
        // only offsets reachable from a 16-bit character code are kept
        int kept = (int) Math.min(total, 0x10000L);
        glyphIds = new int[kept];
        for (long i = 0; i < total; i++) {
            int glyphId = reader.readUInt32();
            if (i < kept) {
                glyphIds[(int) i] = glyphId;
            }
        }
        super.read(reader);
    }

    /**
     * Retrieve the glyph index corresponding to the given character, according
     * to the parsed information in the cmap table for this very font.
     *
     * @param c a character code for a glyph
     * @return the glyph index for the character code, or 0 if the character
     * code is not present in the font.
     */
    @Override
    public int getGlyphIndex(char c) {
        if (c < (startCode & 0xFFFFFFFFL) ||
                c >= ((startCode & 0xFFFFFFFFL) + (count & 0xFFFFFFFFL) &
                        0xFFFFFFFFL)) {
            return 0;
        }
        return glyphIds[(int) (c - (startCode & 0xFFFFFFFFL))] & 0xFFFF;
    }

    /**
     * Get the glyph cache for this font, built from the covered range.
     */
    @Override
    public GlyphCache buildCharMap(HorizontalMetrics hmtx) {
        GlyphCache dict =
                new GlyphCache(((CmapTable) getSource()).hasWindowsSymbolTable());
        for (long code = startCode & 0xFFFFFFFFL;
             code <= ((startCode & 0xFFFFFFFFL) + (count & 0xFFFFFFFFL) &
                     0xFFFFFFFFL) && code <= 0xFFFF;
             code++) {
            char c = (char) code;
            int glyphIndex = getGlyphIndex(c);
            if (glyphIndex != 0) {
                IndexPair hm = hmtx.getMetric(glyphIndex).copy();
                int hmWidth = hm.key & 0xFFFF;
                int hmLeftsize = hm.value;
                Glyph gItem = new Glyph(c, glyphIndex, hmWidth, hmLeftsize);
                dict.addGlyph(gItem);
                if (gItem.getGlyphIndex() == 0) {
                    dict.setDefaultGlyph(gItem);
                }
            }
        }
        return dict;
    }
}
