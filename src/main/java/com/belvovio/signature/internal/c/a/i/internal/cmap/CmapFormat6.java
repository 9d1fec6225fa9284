/*
 * Maps one contiguous run of character codes to glyph ids stored in a single array and builds a
 * glyph collection from that run. read fills firstCode, entryCount and glyphIds, and it must run
 * before getGlyphIndex or buildCharMap.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmap;

import com.belvovio.signature.internal.c.a.i.internal.font2.CharacterMapEntry;
import com.belvovio.signature.internal.c.a.i.internal.font2.CmapTable;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.i.internal.font2.GlyphCollection;
import com.belvovio.signature.internal.c.a.i.internal.font2.HorizontalMetric;
import com.belvovio.signature.internal.c.a.i.internal.font2.HorizontalMetricsTable;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.support.io.BinaryReader;

public class CmapFormat6 extends CmapSubtable {

    private long firstCode;
    private long entryCount;
    private int[] glyphIds;

    public CmapFormat6(int platformId, int encodingId, FontTable fontTable) {
        super(platformId, encodingId, fontTable);
    }

    @Override
    public void read(BinaryReader reader) {
        // skip two header fields
        reader.readUInt32();
        reader.readUInt32();
        // firstCode and entryCount are both read as 32-bit values.
        firstCode = reader.readUInt32();
        entryCount = reader.readUInt32();

        // Each glyph id takes two bytes, so an entryCount above half the bytes left in the stream
        // is rejected before the array is allocated.
        long remaining = reader.getBaseStream().getLength() - reader.getBaseStream().getPosition();
        if (entryCount < 0 || entryCount > remaining / 2)
            throw new IllegalArgumentException("Invalid cmap subtable entry count.");

        glyphIds = new int[(int) TypeHelper.convert(entryCount, 10)];

        for (int i = 0; i < TypeHelper.convert(entryCount, 10); i++)
            glyphIds[i] = reader.readUInt16();

        super.read(reader);
    }

    @Override
    public int getGlyphIndex(char charCode) {
        // Codes below firstCode, or at or past firstCode + entryCount, map to glyph 0.
        if (charCode < firstCode || charCode >= (firstCode + entryCount & 0xFFFFFFFFL))
            return 0;

        // The code's distance from firstCode gives the array position; for example, firstCode 32
        // and code 34 read glyphIds[2].
        return glyphIds[(int) (charCode - firstCode)] & 0xFFFF;
    }

    @Override
    public GlyphCollection buildCharMap(HorizontalMetricsTable metricsTable) {

        GlyphCollection charMap = new GlyphCollection(((CmapTable) (getFontTable())).hasWindowsUnicode());
        // The bound is inclusive, so firstCode + entryCount is also tried; getGlyphIndex returns 0
        // for it and it is skipped. The 0xFFFF cap keeps every code within char range.
        for (long c = firstCode; c <= TypeHelper.convert(TypeHelper.convert(firstCode, 10) + TypeHelper.convert(entryCount, 10), 10) && c <= 0xFFFF; c++) {
            char i = (char) c;
            int glyphIndex = getGlyphIndex(i);

            if (glyphIndex != 0) {
                HorizontalMetric hMetric = metricsTable.getMetric(glyphIndex);
                CharacterMapEntry mapEntry = new CharacterMapEntry(i, glyphIndex, hMetric.getAdvanceWidth(), hMetric.getLeftSideBearing());

                charMap.addGlyph(mapEntry);
                // The entry for code 0 also becomes the default glyph.
                if (mapEntry.getCharCode() == 0)
                    charMap.setDefaultGlyph(mapEntry);
            }
        }
        return charMap;
    }
}
