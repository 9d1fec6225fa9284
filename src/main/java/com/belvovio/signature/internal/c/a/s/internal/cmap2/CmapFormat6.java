/*
 * Reads a subtable that covers one run of entryCount consecutive codes starting at firstCode, each
 * with its own glyph index. readSubtable must run first. getGlyph indexes the array by a code's
 * distance from firstCode, and buildCharMap walks the same run, adding each code whose index is
 * nonzero together with its horizontal metric.
 */
package com.belvovio.signature.internal.c.a.s.internal.cmap2;

import com.belvovio.signature.internal.fonts7.CmapTable;
import com.belvovio.signature.internal.fonts7.FontResource;
import com.belvovio.signature.internal.fonts7.Glyph;
import com.belvovio.signature.internal.fonts7.GlyphMap;
import com.belvovio.signature.internal.fonts7.HorizontalMetricsTable;
import com.belvovio.signature.internal.fonts7.IntShortPair;
import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;

/**
 * Maps a single contiguous range of character codes to glyph indices.
 */
public class CmapFormat6 extends CmapSubtable {

    private int[]  glyphIdArray;
    private int firstCode;
    private int entryCount;

    public CmapFormat6(int platformId, int encodingId, FontResource reader) {
        super(platformId, encodingId, reader);
    }

    @Override
    public void readSubtable(ReverseByteReader reader) {
        reader.readReversedUnsignedShort();
        reader.readReversedUnsignedShort();
        firstCode = reader.readReversedUnsignedShort();
        entryCount = reader.readReversedUnsignedShort();
        // Sized from the 16-bit count read just before, so the array holds at most 65535 entries.
        glyphIdArray = new int[(entryCount & 0xFFFF)];
        for (int i = 0; i < (entryCount & 0xFFFF); i++) {
            glyphIdArray[i] = reader.readReversedUnsignedShort();   
        }
        
        super.readSubtable(reader);
    }

    @Override
    public int getGlyph(char ch) {
        // The range is half-open. With firstCode 32 and entryCount 95, codes 32 through 126 map,
        // 'A' (65) reads glyphIdArray[33], and 127 returns 0.
        if (ch >= (firstCode & 0xffff) 
                && ch < (firstCode & 0xffff) + (entryCount & 0xffff)) {
            return glyphIdArray[(int) (ch - (firstCode & 0xffff))] & 0xffff;
        }
        return 0;
    }

    @Override
    public GlyphMap buildCharMap(HorizontalMetricsTable hmetric) {
        GlyphMap charMap = new GlyphMap(((CmapTable) getReader()).hasSymbolSubtable());
        for (int i = firstCode & 0xffff;
                i < (firstCode & 0xffff) + (entryCount & 0xffff); i++) {
            int index = getGlyph((char) i);
            if (index != 0) {
                // A copy of the metric is taken, and its number is masked to an unsigned 16-bit
                // value before it goes into the glyph.
                IntShortPair metric = hmetric.getMetric(index).copy();
                Glyph glyph =
                        new Glyph((char) i, index, metric.number & 0xFFFF, 
                                metric.flag);
                charMap.addGlyph(glyph);
                if (glyph.getIndex() == 0) {
                    charMap.setDefaultGlyph(glyph);
                }
            }
          
        }
        return charMap;
    }
}
