/*
 * Reads a table made of a count, count - 1 index values and a list of start/end pairs, all from
 * the record's offset. The ranges are then checked against the count.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class RangeTable extends LookupSubtable {
    private int count;
    private List<IntPair> ranges = new List<IntPair>();
    private List<Integer> indices = new List<Integer>();

    public final int getCount() {
        return this.count;
    }

    public final int getRangeCount() {
        return this.ranges.size();
    }

    public final IntPair getRange(int index) {
        return this.ranges.get_Item(index);
    }

    public final int[] getIndices() {
        return ArrayCopy.toIntArray(this.indices);
    }

    @Override
    public void read(BigEndianReader reader) {
        reader.seek(offset & 0xffffffffL);
        count = reader.readUInt16() & 0xffff;
        int ranges = reader.readUInt16() & 0xffff;
        // count - 1 entries are read, so a count of 0 or 1 reads no indices.
        for (int i = 0; i < count - 1; i++) {
            indices.addItem(reader.readUInt16());
        }
        for (int i = 0; i < ranges; i++) {
            int start = reader.readUInt16();
            int end = reader.readUInt16();
            this.ranges.addItem(new IntPair(start, end));
        }
        // Validation runs only after both lists are fully read.
        validateSequenceIndices(this.ranges, count);
    }
}
