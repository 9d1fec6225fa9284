package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Multiple-substitution subtable, format 1. It holds one coverage table and one sequence table for
 * each covered glyph, kept in the order of the offset list.
 */
class MultipleSubstitutionFormat1 extends LookupSubtable
{
    private CoverageTable coverage;
    private GenericList<CoverageTable2> substitutes;

    public MultipleSubstitutionFormat1(long sublookupOffset, int lookupType)
    {
        super(sublookupOffset, lookupType);

    }

    //// The Coverage table listing the glyph indices of the first glyph in each sequence.
    public CoverageTable getCoverage()
    {
        return coverage;
    }

    /// The number of substitutions in this table.
    public int getCount()
    {
        // Valid only after read has run, because substitutes stays null until then.
        return substitutes.size();
    }

    /// Returns the list of substitutes available in this table.
    public CoverageTable2[] getSubstitutes()
    {
        return substitutes.toArray(new CoverageTable2[0]);
    }

    @Override
    public String getFormatName()
    {
        return "Multiple substitution Format1";
    }

    @Override
    public void read(FontDataReader reader)
    {
        // seek past the format field if not already positioned there
        if (reader.getPosition() != TypeConverter.toRadixLong(Long.valueOf(TypeConverter.toRadixLong(Long.valueOf(offset), 10) + 2L), 10))
        {
            reader.seek(TypeConverter.toRadixValue(Long.valueOf(TypeConverter.toRadixLong(Long.valueOf(offset), 10) + 2L), 10));
        }
        // The coverage offset and the count-prefixed list of sequence offsets are both read before
        // any child table is loaded, while the reader still sits in the header.
        int coverageOffset = TypeConverter.toRadixInt(reader.readUInt16(),8);
        GenericList<Integer> sequenceOffsets = readIntList(reader);
        coverage = TableBase.readTable(new CoverageTable(TypeConverter.toRadixValue(Long.valueOf(offset), 10), coverageOffset), reader);
        substitutes = new GenericList<CoverageTable2>();
        // Sequence tables are read in file order, so entry i of getSubstitutes belongs to the i-th
        // sequence offset.
        for (int seqOffset : sequenceOffsets)
        {
            substitutes.addItem(TableBase.readTable(new CoverageTable2(TypeConverter.toRadixValue(Long.valueOf(offset), 10), TypeConverter.toRadixValue(Integer.valueOf(seqOffset), 8), this), reader));
        }
    }
}
