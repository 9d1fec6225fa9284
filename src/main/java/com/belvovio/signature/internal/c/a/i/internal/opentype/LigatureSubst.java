package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.shaded.ported.library.system.collections.Generic.List;

/**
 * Ligature substitution subtable.
 *
 * Replaces a sequence of glyphs, whose first glyph is in the coverage table, by a single ligature glyph.
 */
class LigatureSubst extends LookupSubtable
{
    private CoverageTable coverage;
    private List<RecordTable> ligatureSets = new List<RecordTable>();

    LigatureSubst(long offset, int type)
    {
        super(offset, type);
    }

    /**
     * Coverage table
     */
    public CoverageTable getCoverage()
    {
        return coverage;
    }

    @Override
    String getTableName()
    {
        return "Ligature substitution subtable";
    }

    @Override
    void readBody(FontDataReader reader)
    {
        // The body starts two bytes past the subtable offset, after the format field. The reader
        // seeks only when it is somewhere else.
        if(reader.getPosition() != TypeHelper.toLong(Long.valueOf(TypeHelper.toLong(Long.valueOf(offset), 10) + 2L), 10))
        {
            reader.seek(TypeHelper.toOffset(Long.valueOf(TypeHelper.toLong(Long.valueOf(offset), 10) + 2L), 10));
        }
        final int coveragOffset = TypeHelper.toInt(Integer.valueOf(reader.readUShort()), 8);
        // These are the offsets of the ligature sets, one set per coverage glyph, in coverage
        // order.
        List<Integer> ofs = readIntList(reader);

        // The coverage offset is relative to the subtable start.
        this.coverage = TableReader.readTable(new CoverageTable(TypeHelper.toOffset(Long.valueOf(offset), 10), coveragOffset), reader);
        for(int i = 0; i < ofs.size(); i++)
        {
            // Each ligature set offset is also relative to the subtable start. List order keeps
            // the set index equal to the coverage index.
            this.ligatureSets.addItem(TableReader.readTable(new RecordTable(TypeHelper.toOffset(Long.valueOf(offset), 10),
                    TypeHelper.toOffset(ofs.get_Item(i), 8)), reader));
        }
    }

    /**
     * Number of ligature sets. Each set corresponds to an index in the coverage table.
     */
    public int getLigatureSetCount()
    {
        return ligatureSets.size();
    }

    /**
     * Ligature set at index. Each set corresponds to an index in the coverage table.
     */
    public RecordTable getLigatureSet(int index)
    {
        return ligatureSets.get_Item(index);
    }

    /**
     * Ligature sets. Each set corresponds to an index in the coverage table.
     */
    public RecordTable[] getLigatureSets()
    {
        return ligatureSets.toArray(new RecordTable[0]);
    }

}
