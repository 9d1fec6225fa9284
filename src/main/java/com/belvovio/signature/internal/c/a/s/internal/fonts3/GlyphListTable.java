/*
 * Reads a table made of a coverage table followed by a list of record tables, each built from the
 * table's own offset. read moves past the first two bytes of the table, reads a length and an
 * offset list, and then reads the coverage header and one NameRecordTable per offset. getHeader
 * and getRecord return these results once read has run.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class GlyphListTable extends LookupRecord
{
    private CoverageTable header;
    private List<NameRecordTable> records = new List<NameRecordTable>();

    public GlyphListTable(long offset, int size)
    {
        super(offset, size);
    }

    public final CoverageTable getHeader()
    {
        return header;
    }

    public final NameRecordTable getRecord(int index)
    {
        return records.get_Item(index);
    }

    @Override
    public void read(BigEndianReader reader)
    {
        // The reader seeks only when it is not already two bytes past the table start. Both the
        // offset and the sum are kept as unsigned 32-bit values.
        if (reader.getPosition() != ((offset & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL))
        {
            reader.seek((offset & 0xFFFFFFFFL) + 2L & 0xFFFFFFFFL);
        }

        int length = reader.readUInt16() & 0xffff;
        List<Integer> offsets = readIntList(reader);
        header = readTable(new CoverageTable(offset & 0xFFFFFFFFL, length), reader);

        for (int i = 0; i < offsets.size(); ++i)
        {
            // Each record is built from the table offset and its 16-bit list entry. Records keep
            // list order, so getRecord(i) matches the i-th offset.
            records.addItem(
                    readTable(new NameRecordTable(offset & 0xFFFFFFFFL, (int) offsets.get_Item(i) & 0xffff),
                            reader));
        }
    }
}
