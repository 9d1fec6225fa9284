/*
 * Maps a run of 16-bit character codes starting at firstCode to the glyph indices in
 * glyphIndexArray and builds a glyph collection from them; read must run before any lookup. The
 * one-argument constructor fixes platform 3 and encoding 1.
 */
package com.belvovio.signature.internal.c.a.i.internal.cmap;

import com.belvovio.signature.internal.c.a.i.internal.font2.CharacterMapEntry;
import com.belvovio.signature.internal.c.a.i.internal.font2.CmapTable;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontTable;
import com.belvovio.signature.internal.c.a.i.internal.font2.GlyphCollection;
import com.belvovio.signature.internal.c.a.i.internal.font2.HorizontalMetric;
import com.belvovio.signature.internal.c.a.i.internal.font2.HorizontalMetricsTable;
import com.belvovio.signature.internal.support.io.BinaryReader;

public class CmapRangeTable extends CmapSubtable {

    private int firstCode;
    private int entryCount;
    private int[] glyphIndexArray;

    public CmapRangeTable(FontTable fontTable) {
        super(3, 1, fontTable);
    }

    public CmapRangeTable(int platformId, int encodingId, FontTable fontTable) {
        super(platformId, encodingId, fontTable);
    }

    @Override
    public void read(BinaryReader reader) {
        // skip two header fields
        reader.readUInt16();
        reader.readUInt16();
        // firstCode and entryCount are 16-bit values, and entryCount sets how many glyph indices
        // follow.
        firstCode = reader.readUInt16();
        entryCount = reader.readUInt16();

        glyphIndexArray = new int[entryCount];
        for (int i = 0; i < entryCount; i++)
            glyphIndexArray[i] = reader.readUInt16();

        super.read(reader);
    }

    @Override
    public int getGlyphIndex(char charCode) {
        // Codes outside [firstCode, firstCode + entryCount) map to glyph 0; inside that range the
        // stored value is returned unchanged, so firstCode 65 and code 67 return
        // glyphIndexArray[2].
        if (charCode < firstCode || charCode >= firstCode + entryCount)
            return 0;

        return glyphIndexArray[charCode - firstCode];
    }

    @Override
    public GlyphCollection buildCharMap(HorizontalMetricsTable metricsTable) {
        GlyphCollection charMap = new GlyphCollection(((CmapTable) getFontTable()).hasWindowsUnicode());

        // The bound is inclusive, so firstCode + entryCount is also tried but returns 0; the
        // 0xFFFF cap keeps each code within char range.
        for (int c = firstCode; c <= firstCode + entryCount && c <= 0xFFFF; c++) {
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
