/*
 * Reads a count of range records, each made of two unsigned shorts, and builds one RangeSubtable
 * per record. Each subtable pairs the record's start with an AnchorTable loaded at this table's
 * offset plus the record's end value.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

class RangeTable extends OtTable
{
    /**
     * Holds one record as read, before its anchor is loaded.
     */
    private static class RangeRecord
    {
        public int start = 0;
        public int end = 0;

        public RangeRecord(int start, int end)
        {
            this.start = start;
            this.end = end;
        }
    }

    private List<RangeSubtable> subtables = new List<RangeSubtable>();

    RangeTable(long offset)
    {
        super(offset);
    }

    public int getSubtableCount()
    {
        return subtables.size();
    }

    public RangeSubtable getSubtable(int i)
    {
        return subtables.get_Item(i);
    }

    @Override
    void load(FontDataReader reader)
    {
        reader.seek(TypeHelper.toUInt32(offset, 10));
        int rangeCount = reader.readUShort();
        List<RangeRecord> ranges = new List<RangeRecord>();
        for (int i = 0; i < TypeHelper.toUInt16(rangeCount, 8); i++)
        {
            int rangeStart = reader.readUShort();
            int rangeEnd = reader.readUShort();
            ranges.addItem(new RangeRecord(rangeStart, rangeEnd));
        }
        // All records are read before any anchor loads begin, so the first loop reads the record
        // array in sequence. For a table at offset 100 with a record (5, 20), the subtable gets
        // start 5 and an anchor at offset 120.
        for (int i = 0; i < ranges.size(); i++)
        {
            subtables.addItem(new RangeSubtable(TypeHelper.toInt32(ranges.get_Item(i).start, 8),
                    OtTable.readTable(new AnchorTable(TypeHelper.toUInt32((TypeHelper.toInt64(offset, 10) +
                            TypeHelper.toInt64(ranges.get_Item(i).end, 8)), 10)), reader)));
        }
    }
}
