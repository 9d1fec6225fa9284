/*
 * Reads a segmented cmap subtable, where each segment maps a range of codes either by adding a
 * delta or through a glyph id array. readSubtable fills the parallel segment arrays that getGlyph
 * and buildCharMap read, so it must run first. All values are stored as unsigned 16-bit numbers.
 */
package com.belvovio.signature.internal.c.a.s.internal.cmap2;

import com.belvovio.signature.internal.slides.Collections.SortedList;
import com.belvovio.signature.internal.fonts7.CmapTable;
import com.belvovio.signature.internal.fonts7.FontResource;
import com.belvovio.signature.internal.fonts7.Glyph;
import com.belvovio.signature.internal.fonts7.GlyphMap;
import com.belvovio.signature.internal.fonts7.HorizontalMetricsTable;
import com.belvovio.signature.internal.fonts7.IntShortPair;
import com.belvovio.signature.internal.c.a.s.internal.textutil.ReverseByteReader;

/**
 * Maps character codes to indices in the glyph table.
 */
public class CmapFormat4 extends CmapSubtable {
    private SortedList entries = new SortedList();
    private int segCount;
    private int[] endCodes;
    private int[] startCodes;
    private int[] idDeltas;
    private int[] idRangeOffsets;
    private int[] glyphIdArray;
    private int length;

    public int searchRange;
    public int entrySelector;
    public int rangeShift;

    public CmapFormat4(int platformId, int encodingId, FontResource reader) {
        super(platformId, encodingId, reader);
    }

    @Override
    public void readSubtable(ReverseByteReader reader) {
        int seg = 0;
        // Taken as the subtable's total byte length; it is used below to size glyphIdArray.
        int result = reader.readReversedUnsignedShort() & 0xFFFF;
        length = reader.readReversedUnsignedShort() & 0xFFFF;
        // The stored value is twice the segment count.
        segCount = ((reader.readReversedUnsignedShort() & 0xFFFF) / 2) & 0xFFFF;
        searchRange = reader.readReversedUnsignedShort() & 0xFFFF;
        entrySelector = reader.readReversedUnsignedShort() & 0xFFFF;
        rangeShift = reader.readReversedUnsignedShort() & 0xFFFF;

        endCodes = new int[segCount];
        for (seg = 0; seg < endCodes.length; seg++) {
            endCodes[seg] = reader.readReversedUnsignedShort() & 0xFFFF;
        }
        // Skips the 16-bit value between the end codes and the start codes.
        reader.readReversedUnsignedShort();
        startCodes = new int[segCount];
        idDeltas = new int[segCount];
        idRangeOffsets = new int[segCount];
        for (seg = 0; seg < startCodes.length; seg++) {
            startCodes[seg] = reader.readReversedUnsignedShort() & 0xFFFF;
        }
        for (seg = 0; seg < idDeltas.length; seg++) {
            idDeltas[seg] = reader.readReversedUnsignedShort() & 0xFFFF;
            
        }
        for (seg = 0; seg < idRangeOffsets.length; seg++) {
            idRangeOffsets[seg] = reader.readReversedUnsignedShort() & 0xFFFF;
        }
        // Subtracts the header and the four segment arrays, 8 * segCount + 16 bytes, leaving the
        // glyph id array. For example, a length of 56 with 4 segments leaves 8 bytes, which is 4
        // entries; a negative remainder gives none.
        result = (result & 0xFFFF) - (8 * segCount + 16);
        int count = Math.max(0, result / 2);
        glyphIdArray = new int[count];
        for (seg = 0; seg < count; seg++) {
            glyphIdArray[seg] = reader.readReversedUnsignedShort() & 0xFFFF;
        }

        super.readSubtable(reader);
    }

    /**
     * Build character map.
     *
     * @return Character map.
     */
    @Override
    public GlyphMap buildCharMap(HorizontalMetricsTable hmetric) {
        GlyphMap charMap = new GlyphMap(((CmapTable) getReader()).hasSymbolSubtable());
        int index = 0;
        for (int i = 0; i < segCount; i++) {
            // Every code of every segment is added, including codes that map to index 0. 0xFFFF
            // gets index 0 without a lookup.
            for (int ch = startCodes[i]; ch <= endCodes[i]; ch++) {
                if (ch < 0xFFFF) {
                    index = getGlyph((char) ch);
                }
                else {
                    index = 0;
                }
                IntShortPair metric = hmetric.getMetric(index).copy();
                Glyph glyph = new Glyph((char) ch, index, metric.number & 0xFFFF, metric.flag);
                charMap.addGlyph(glyph);
                if (glyph.getIndex() == 0) {
                    charMap.setDefaultGlyph(glyph);
                }
            }
        }
        return charMap;
    }


    @Override
    public int getGlyph(char ch) {
        // Segments are checked in stored order. A segment whose end code reaches ch but whose
        // start code is above ch ends the search with 0.
        for (int i = 0; i < segCount; i++) {
            if (ch <= endCodes[i] && startCodes[i] <= ch) {
                if (idRangeOffsets[i] > 0) {
                    // The glyph id array follows segment i's idRangeOffsets entry by segCount - i
                    // entries. Halving turns the byte offset into an entry count, and subtracting
                    // that distance gives a position within glyphIdArray.
                    int pos = (int) (idRangeOffsets[i] / 2) + (int) (ch - startCodes[i]) - (segCount - i);
                    if (pos < glyphIdArray.length) {
                        return glyphIdArray[pos] == 0 ? 0 : (glyphIdArray[pos] + idDeltas[i]) % 65536;
                    }
                }
                else {
                    // Deltas are stored unsigned, so reducing modulo 65536 makes them act as
                    // signed. For example, delta 65533 with ch 65 gives 65598 % 65536 = 62, the
                    // same as 65 - 3.
                    return (int) (idDeltas[i] + ch) % 65536;
                }
            }
            else if (ch <= endCodes[i]) {
                break;
            }
        }
        return 0;
    }
}
