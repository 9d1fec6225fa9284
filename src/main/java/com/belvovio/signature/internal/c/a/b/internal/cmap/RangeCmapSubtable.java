/*
 * Reads a cmap subtable that maps one contiguous run of 16-bit character codes to glyph ids and
 * turns it into a glyph map; getGlyphIndex and createCharMap depend on the first code, count and
 * id array that readTable stores.
 */
package com.belvovio.signature.internal.c.a.b.internal.cmap;

import com.belvovio.signature.internal.c.a.b.internal.font.CmapTable;
import com.belvovio.signature.internal.c.a.b.internal.font.Glyph;
import com.belvovio.signature.internal.c.a.b.internal.font.GlyphMap;
import com.belvovio.signature.internal.c.a.b.internal.font.HmtxTable;
import com.belvovio.signature.internal.c.a.b.internal.font.HorizontalMetric;
import com.belvovio.signature.internal.c.a.b.internal.font.TableWriter;
import com.belvovio.signature.internal.c.a.b.internal.fontio.StreamReader2;

public class RangeCmapSubtable extends CmapSubtable {
    private int startChar;
    private int glyphCount;
    private int[] glyphIds;

    public RangeCmapSubtable(TableWriter fontSource) {
        super(3, 1, fontSource);
    }

    public RangeCmapSubtable(int platformId, int encodingId, TableWriter fontSource) {
        super(platformId, encodingId, fontSource);
    }

    @Override
    public void readTable(StreamReader2 sr) {
        // Skip the two leading header fields
        sr.readUnsignedInt();
        sr.readUnsignedInt();
        startChar = sr.readUnsignedInt();
        glyphCount = sr.readUnsignedInt();

        // startChar and glyphCount are held as int, but only their low 16 bits are used here and
        // in every lookup.
        glyphIds = new int[(int) (glyphCount & 0xFFFF)];
        for (int x = 0; x < (glyphCount & 0xFFFF); x++)
            glyphIds[x] = sr.readUnsignedInt();

        super.readTable(sr);
    }

    @Override
    public int getGlyphIndex(char code) {
        // Example: startChar 65 and glyphCount 3 map codes 65 to 67 to glyphIds[0] to glyphIds[2];
        // code 64 or 68 returns 0, which createCharMap skips.
        if (code < (startChar & 0xFFFF) || code >= (startChar & 0xFFFF) + (glyphCount & 0xFFFF))
            return 0;

        return glyphIds[(int) (code - (startChar & 0xFFFF))] & 0xFFFF;
    }

    @Override
    public GlyphMap createCharMap(HmtxTable hmtx) {
        // getFontSource must return a CmapTable, or this cast throws ClassCastException.
        GlyphMap map = new GlyphMap(((CmapTable) getFontSource()).hasSymbolSubtable());
        // The bound includes start plus count, but getGlyphIndex returns 0 for that code, so it
        // adds nothing; c <= 0xFFFF stops before the char cast could wrap.
        for (int c = startChar & 0xFFFF; c <= (startChar & 0xFFFF) + (glyphCount & 0xFFFF) && c <= 0xFFFF; c++) {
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
