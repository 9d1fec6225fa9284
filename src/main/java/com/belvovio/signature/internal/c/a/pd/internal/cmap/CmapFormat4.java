package com.belvovio.signature.internal.c.a.pd.internal.cmap;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.cff.CmapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cff.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.cff.GlyphCache;
import com.belvovio.signature.internal.c.a.pd.internal.cff.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.cff.IndexPair;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontTable;

/**
 * Subtable mapping one contiguous range of 16-bit character codes,
 * starting at {@code firstCode}, to 16-bit glyph indices.
 */
public class CmapFormat4 extends CmapSubtable {
    //First char code covered by the table
    private int firstCode;
    //Number of char codes covered by the table
    private int codeCount;
    private int[] glyphIds;

    /* Constructors */
    public CmapFormat4(FontTable source) {
        super(3, 1, source);
    }

    public CmapFormat4(int platformEncodingID, int specificEncodingID,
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
        reader.readUInt32();
        reader.readUInt32();
        firstCode = reader.readUInt32();
        codeCount = reader.readUInt32();
        glyphIds = new int[codeCount & 0xFFFF];
        for (int i = 0; i < (codeCount & 0xFFFF); i++) {
            glyphIds[i] = reader.readUInt32();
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
        if (c < (firstCode & 0xFFFF) ||
                c >= (firstCode & 0xFFFF) + (codeCount & 0xFFFF)) {
            return 0;
        }
        return glyphIds[c - (firstCode & 0xFFFF)] & 0xFFFF;
    }

    /**
     * Get the glyph cache for this font, built from the covered range.
     */
    @Override
    public GlyphCache buildCharMap(HorizontalMetrics hmtx) {
        GlyphCache dict =
                new GlyphCache(((CmapTable) getSource()).hasWindowsSymbolTable());
        for (int code = firstCode & 0xFFFF;
             code <= (firstCode & 0xFFFF) + (codeCount & 0xFFFF) && code <= 0xFFFF; code++) {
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
