/*
 * Reads a cmap subtable made of two 32-bit header words, which are skipped, an 8192-byte table,
 * and a counted list of groups. Each group has a start, an end and an offset. getCode maps a code
 * point through the first group whose inclusive start to end range holds it. It returns 0 when no
 * group matches.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import java.util.ArrayList;
import java.util.List;

public class Mixed16Subtable extends CmapSubtable {
    private byte[] encodingTable;
    private Range[] ranges;

    private static class Range {
        public long start;
        public long end;
        public long offset;
    }

    public Mixed16Subtable(int platformID, int encodingID, CmapTable table) {
        super(platformID, encodingID, table);
    }

    @Override
    public void readSubtable(BigEndianReader reader) {
        reader.readUInt32();
        reader.readUInt32();
        this.encodingTable = new byte[8192];
        for (int i = 0; i < this.encodingTable.length; i++) {
            this.encodingTable[i] = reader.readByteChecked();
        }
        long count = reader.readUInt32();
        List<Range> rangeList = new ArrayList<Range>();
        // The count is treated as an unsigned 32-bit value.
        for (long i2 = 0; i2 < (count & 0xffffffffL); i2++) {
            Range range = new Range();
            range.start = reader.readUInt32();
            range.end = reader.readUInt32();
            range.offset = reader.readUInt32();
            rangeList.add(range);
        }
        this.ranges = rangeList.toArray(new Range[0]);
        // The base subtable is read only after all groups are read.
        super.readSubtable(reader);
    }

    @Override
    public int getCode(int codePoint) {
        for (int i = 0; i < this.ranges.length; i++) {
            if (((long) codePoint) >= (this.ranges[i].start & 0xffffffffL) && ((long) codePoint) <= (this.ranges[i].end & 0xffffffffL)) {
                // Example: a group with start 0x100, end 0x1FF and offset 50 maps code point 0x105
                // to 50+5=55.
                return (int) ((((this.ranges[i].offset & 0xffffffffL) + ((long) codePoint)) & 0xffffffffL) - (this.ranges[i].start & 0xffffffffL));
            } else if (((long) codePoint) < (this.ranges[i].end & 0xffffffffL) && ((long) codePoint) < (this.ranges[i].start & 0xffffffffL)) {
                // Code point lies before this range, so no later range holds it.
                return 0;
            }
        }
        // This is also the result when there are no groups.
        return 0;
    }
}
