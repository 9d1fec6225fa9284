package com.belvovio.signature.internal.c.a.pd.internal.cmap;

import com.belvovio.signature.internal.c.a.pd.internal.pool.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.cff.CmapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cff.Glyph;
import com.belvovio.signature.internal.c.a.pd.internal.cff.GlyphCache;
import com.belvovio.signature.internal.c.a.pd.internal.cff.HorizontalMetrics;
import com.belvovio.signature.internal.c.a.pd.internal.cff.IndexPair;
import com.belvovio.signature.internal.c.a.pd.internal.cff.FontTable;

/**
 * Format 0: byte encoding table.
 * <p>
 * An array of 256 8-bit glyph indices, one for each single-byte
 * character code.
 */
public class CmapFormat0 extends CmapSubtable {
    private byte[] glyphIdArray;

    /*
     * Constructor
     */
    public CmapFormat0(int platformID, int platformEncodingID,
                       FontTable source) {
        super(platformID, platformEncodingID, source);
    }

    /**
     * Reads the two header fields that follow the format, then the
     * 256 glyph indices.
     */
    @Override
    public void read(BinaryStreamReader reader) {
        /* skipped header fields */
        reader.readUInt32();
        reader.readUInt32();
        glyphIdArray = new byte[256];
        for (int i = 0; i < glyphIdArray.length; i++) {
            glyphIdArray[i] = reader.readByte();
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
        if (c < 0 || c > 255) {
            return 0;
        }
        return glyphIdArray[c] & 255;
    }

    /**
     * Get the glyph cache for this font, using format number 0 cache map.
     */
    @Override
    public GlyphCache buildCharMap(HorizontalMetrics hmtx) {
        GlyphCache dict =
                new GlyphCache(((CmapTable) getSource()).hasWindowsSymbolTable());
        for (char c = 0; c <= 255; c++) {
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
