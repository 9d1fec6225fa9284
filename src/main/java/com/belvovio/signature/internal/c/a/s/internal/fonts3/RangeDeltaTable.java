/*
 * Parses a cmap subtable made of glyph ranges, each with a start, an end and a delta stored as
 * unsigned 32-bit values. It maps a code by scanning the ranges in file order. After its own
 * records, reading continues in the base subtable reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import java.util.ArrayList;

public class RangeDeltaTable extends CmapSubtable {
    private RangeRecord[] ranges;

    public RangeDeltaTable(int platformId, int encodingId, CmapTable table) {
        super(platformId, encodingId, table);
    }

    @Override
    public void readSubtable(BigEndianReader reader) {
        // Two 32-bit header fields are read and discarded so that the next read lands on the
        // record count.
        reader.readUInt32();
        reader.readUInt32();
        long count = reader.readUInt32();
        ArrayList<RangeRecord> records = new ArrayList<>();

        // The count is treated as unsigned, so a count with its high bit set is not read as
        // negative.
        for (long i = 0; i < (count & 4294967295L); ++i) {
            RangeRecord record = new RangeRecord();
            record.startGlyph = reader.readUInt32();
            record.endGlyph = reader.readUInt32();
            record.deltaValue = reader.readUInt32();
            records.add(record);
        }

        this.ranges = records.toArray(new RangeRecord[0]);

        // The base reader runs after the range records have been consumed.
        super.readSubtable(reader);
    }

    /**
     * A linear scan that returns the mapped value of the first range containing the code, or 0 if
     * none does.
     */
    @Override
    public int getCode(int code) {
        for (int i = 0; i < this.ranges.length; ++i) {
            if ((long) code >= (this.ranges[i].startGlyph & 4294967295L) && (long) code <= (this.ranges[i].endGlyph & 4294967295L)) {
                // Shift the code by the range's delta relative to its start
                long shifted = (long) code + (this.ranges[i].deltaValue & 4294967295L) & 4294967295L;
                // For example, with start 100, end 110, delta 500 and code 103, the sum 603 is
                // masked to 32 bits and then reduced by 100, giving 503.
                return (int) (shifted - (this.ranges[i].startGlyph & 4294967295L));
            }

            // Once the code lies below a range's start, the scan stops, because any later range is
            // expected to start no lower than this one.
            if ((long) code < (this.ranges[i].endGlyph & 4294967295L) && (long) code < (this.ranges[i].startGlyph & 4294967295L)) {
                break;
            }
        }

        return 0;
    }

    private static class RangeRecord {
        public long startGlyph;
        public long endGlyph;
        public long deltaValue;
    }
}
