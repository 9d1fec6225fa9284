/*
 * Reads a lookup record made of three lists of coverage offsets and a list of glyph ID ranges. The
 * record starts two bytes past its base offset. The three offset lists and the range pairs are
 * read in sequence first. After that, each offset is resolved into a CoverageTable relative to the
 * base offset and loaded in primary, secondary, tertiary order. Each call to read appends to the
 * lists and does not clear them first.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class LookupRecordTable extends LookupRecord {
    private List<CoverageTable> primaryRecords = new List<CoverageTable>();
    private List<CoverageTable> secondaryRecords = new List<CoverageTable>();
    private List<CoverageTable> tertiaryRecords = new List<CoverageTable>();
    private List<IntPair> rangeRecords = new List<IntPair>();

    public LookupRecordTable(long offset, int seqLookupRecCount) {
        super(offset, seqLookupRecCount);
    }


    @Override
    public void read(BigEndianReader reader) {
        // The seek happens only when the reader is not already two bytes past the record offset.
        if (reader.getPosition() != ((offset & 0xffffffffL) + 2L & 0xffffffffL)) {
            reader.seek((offset & 0xffffffffL) + 2L & 0xffffffffL);
        }

        List primaryOffsets = readOffsets(reader);
        List secondaryOffsets = readOffsets(reader);
        List tertiaryOffsets = readOffsets(reader);

        // The ranges follow the three offset lists directly, so they must be read before any
        // coverage loading moves the reader.
        int rangesCount = reader.readUInt16() & 0xffff;

        for (int i = 0; i < rangesCount; i++) {
            // Each range is read as a start glyph ID followed by an end glyph ID.
            int startGlyphID = reader.readUInt16();
            int endGlyphID = reader.readUInt16();
            rangeRecords.addItem(new IntPair(startGlyphID, endGlyphID));
        }

        Iterator primaryIterator = primaryOffsets.iterator();
        try {
            while (primaryIterator.hasNext()) {
                int primaryOffset = TypeHelper.unbox(primaryIterator.next(), int.class).intValue();
                // Coverage offsets are relative to the record's base offset and masked to 16 bits.
                CoverageTable temp = new CoverageTable(offset & 0xffffffffL, primaryOffset & 0xffff);
                loadCoverage(temp, reader);
                primaryRecords.addItem(temp);
            }
        } finally {
            if (TypeHelper.is(primaryIterator, IDisposable.class)) {
                ((IDisposable) primaryIterator).dispose();
            }
        }

        Iterator secondaryIterator = secondaryOffsets.iterator();
        try {
            while (secondaryIterator.hasNext()) {
                int secondaryOffset = TypeHelper.unbox(secondaryIterator.next(), int.class).intValue();
                CoverageTable temp = new CoverageTable(offset & 0xffffffffL, secondaryOffset & 0xffff);
                loadCoverage(temp, reader);
                secondaryRecords.addItem(temp);
            }
        } finally {
            if (TypeHelper.is(secondaryIterator, IDisposable.class)) {
                ((IDisposable) secondaryIterator).dispose();
            }
        }

        Iterator tertiaryIterator = tertiaryOffsets.iterator();
        try {
            while (tertiaryIterator.hasNext()) {
                int tertiaryOffset = TypeHelper.unbox(tertiaryIterator.next(), int.class).intValue();
                CoverageTable temp = new CoverageTable(offset & 0xffffffffL, tertiaryOffset & 0xffff);
                loadCoverage(temp, reader);
                tertiaryRecords.addItem(temp);
            }
        } finally {
            if (TypeHelper.is(tertiaryIterator, IDisposable.class)) {
                ((IDisposable) tertiaryIterator).dispose();
            }
        }
    }
}
