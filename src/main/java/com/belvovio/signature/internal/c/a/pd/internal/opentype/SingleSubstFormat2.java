/*
 * Reads a single-substitution subtable in format 2: a coverage offset, a list of substitute glyph
 * ids and then the coverage table. getCount and getSubstitutes expose the list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class SingleSubstFormat2 extends LookupSubtable {

    private CoverageTable coverage;
    private GenericList<Integer> substitutes = new GenericList<Integer>();

    SingleSubstFormat2(long offset, int format) {
        super(offset, format);
    }

    public CoverageTable getCoverage() {
        return coverage;
    }

    public int getCount() {
        return substitutes.size();
    }

    /**
     * Builds a new array on each call, so changes to the result do not touch the stored list.
     */
    public int[] getSubstitutes() {
        int[] result = new int[substitutes.size()];
        for (int i = 0; i < substitutes.size(); i++) {
            result[i] = substitutes.get_Item(i);
        }
        return result;
    }

    @Override
    String getFormatName() {
        return "Single substitution Format2";
    }

    /**
     * As in format 1, fields start 2 bytes after the subtable offset, and read seeks there only
     * when the reader is somewhere else.
     */
    @Override
    void read(FontDataReader reader) {
        //NOP, as we are at position to read table 
        if (reader.getPosition() != TypeConverter.toLong(TypeConverter.toLong(offset, 10) + 2L, 10)) reader.seek(TypeConverter.toUInt64(TypeConverter.toLong(offset, 10) + 2L, 10));
        int coverageOffset = TypeConverter.toNumber(reader.readUInt16(), 8);

        // The substitute list follows the coverage offset directly and replaces the empty list set
        // at construction.
        substitutes = readIntList(reader);

        // Read last, once the list has been consumed, from the subtable offset plus the coverage
        // offset.
        coverage = TableBase.<CoverageTable>readTable(new CoverageTable(TypeConverter.toUInt64(offset, 10), coverageOffset), reader);
    }
}
