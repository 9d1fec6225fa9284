package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * List of coverage tables, one per mark glyph set. Only format 1 is accepted; any other format
 * throws.
 */
class MarkGlyphSetsTable extends OtTable
{
    private int count;
    private List<CoverageTable> markSets = new List<CoverageTable>();

    MarkGlyphSetsTable(long offset, long contextOffset)
    {
        super(offset, contextOffset);
    }

    public int getCount()
    {
        return count;
    }

    /**
     * Returns a new array on each call; the coverage tables in it are shared.
     */
    public CoverageTable[] getMarkSets()
    {
        return markSets.toArray(new CoverageTable[0]);
    }

    @Override
    void load(FontDataReader reader)
    {
        reader.seek(TypeHelper.toUInt32(offset, 10));
        int format = TypeHelper.toInt32(reader.readUShort(), 8);
        if (format != 1)
            throw new FontFormatException3(StringFormatter.format("Incorrect format idenrifier = {0} for MarkGlyphSets table", new Object[] { TypeHelper.box(format) }));

        count = TypeHelper.toInt32(reader.readUShort(), 8);
        List<Long> offsets = new List<Long>();
        // All 32-bit offsets are read before any coverage table loads, which keeps the list read
        // sequential. Each offset is relative to the start of this table, so it is added to this
        // table's own offset before being passed to CoverageTable.
        for (int i = 0; i < count; i++)
            offsets.addItem(TypeHelper.toUInt64(reader.readUInt32(), 10));

        for (int i = 0; i < count; i++)
            markSets.addItem(OtTable.readTable(new CoverageTable(TypeHelper.toUInt32(offset, 10) + TypeHelper.toUInt32(offsets.get_Item(i), 12)), reader));
    }

    @Override
    void loadWithContext(FontDataReader reader, LayoutTable2 context)
    {
        // Loading with a lookup context always throws.
        throw new NotImplementedException();
    }
}
