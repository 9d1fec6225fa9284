/*
 * Reads a cmap subtable that maps a run of character codes to glyph ids, with its header values
 * read through readLong, and turns it into a glyph map; getGlyphIndex and createCharMap depend on
 * the start code, count and id array that readTable stores.
 */
package com.belvovio.signature.internal.c.a.b.internal.cmap;

import com.belvovio.signature.internal.c.a.b.internal.font.CmapTable;
import com.belvovio.signature.internal.c.a.b.internal.font.Glyph;
import com.belvovio.signature.internal.c.a.b.internal.font.GlyphMap;
import com.belvovio.signature.internal.c.a.b.internal.font.HmtxTable;
import com.belvovio.signature.internal.c.a.b.internal.font.HorizontalMetric;
import com.belvovio.signature.internal.c.a.b.internal.font.TableWriter;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;

public class TrimmedCmapSubtable extends CmapSubtable {
    private int[] glyphIds;
    private long startCode;
    private long glyphCount;

    public TrimmedCmapSubtable(int platformId, int encodingId, TableWriter fontSource) {
        super(platformId, encodingId, fontSource);
    }

    @Override
    public void readTable(StreamReader2 sr) {
        // Skip the two leading header fields
        sr.readLong();
        sr.readLong();
        // Both values are kept as long, and every use masks them to their low 32 bits.
        startCode = sr.readLong();
        glyphCount = sr.readLong();

        // Character codes are 16-bit, so only the first 0x10000 entries can be looked up;
        // the remaining entries are still consumed to keep the stream position.
        int count = (int) Math.min(glyphCount & 0xFFFFFFFFL, 0x10000L);
        glyphIds = new int[count];
        for (long x = 0; x < (glyphCount & 0xFFFFFFFFL); x++) {
            int id = sr.readUnsignedInt();
            if (x < count)
                glyphIds[(int) x] = id;
        }

        super.readTable(sr);
    }

    @Override
    public int getGlyphIndex(char code) {
        // Example: startCode 0x20 and glyphCount 3 map codes 0x20 to 0x22 to glyphIds[0] to
        // glyphIds[2], masked to 16 bits; 0x23 returns 0.
        if (code < (startCode & 0xFFFFFFFFL) || code >= ((startCode & 0xFFFFFFFFL) + (glyphCount & 0xFFFFFFFFL) & 0xFFFFFFFFL))
            return 0;

        // The code is at most 0xFFFF and the masked start is at least 0, so the offset stays below
        // 0x10000 and below glyphCount, and it always fits the capped array.
        return glyphIds[(int) (code - (startCode & 0xFFFFFFFFL))] & 0xFFFF;
    }

    @Override
    public GlyphMap createCharMap(HmtxTable hmtx) {
        GlyphMap map = new GlyphMap(((CmapTable) getFontSource()).hasSymbolSubtable());
        // As in getGlyphIndex, the inclusive bound adds one extra code that returns 0 and is
        // skipped; c <= 0xFFFF stops before the char cast wraps.
        for (long c = startCode & 0xFFFFFFFFL; c <= ((startCode & 0xFFFFFFFFL) + (glyphCount & 0xFFFFFFFFL) & 0xFFFFFFFFL) && c <= 0xFFFF; c++) {
            char code = (char) c;
            int id = getGlyphIndex(code);
            if (id != 0) {
                HorizontalMetric metric = hmtx.getMetric(id).copy();
                Glyph g = new Glyph(code, id, metric.advanceWidth & 0xFFFF, metric.leftSideBearing);

                map.addGlyph(g);
                if (g.getFlags() == 0x00)
                    map.setDefaultGlyph(g);
            }
        }

        return map;
    }
}
