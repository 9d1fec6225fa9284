/*
 * Parses a mark glyph sets table: a format word that must be 1, a set count, and then one 32-bit
 * offset per set, each pointing at a coverage table. Loading goes through read only, and
 * readWithLookupData throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class MarkGlyphSetsTable extends TableBase {
    /**
     * Zero until read runs; a count of zero leaves the coverage list empty.
     */
    private int markSetCount;
    private GenericList<CoverageTable> coverageTables = new GenericList<CoverageTable>();

    MarkGlyphSetsTable(long offset, long length) {
        super(offset, length);
    }

    public int getMarkSetCount() {
        return this.markSetCount;
    }

    public CoverageTable[] getCoverageTables() {
        return this.coverageTables.toArray(new CoverageTable[0]);
    }

    @Override
    void read(FontDataReader reader) {
        reader.seek(TypeConverter.toLong(this.offset, 10));
        int formatIdentifier = TypeConverter.toInt(reader.readUInt16(), 8);


        // Any other format stops parsing with FontParseException before the count is read.
        if (formatIdentifier != 1) {
            throw new FontParseException(StringHelper.format("Incorrect format idenrifier = {0} for MarkGlyphSets table", new Object[]{TypeConverter.toDisplay(formatIdentifier)}));
        }

        this.markSetCount = TypeConverter.toInt(reader.readUInt16(), 8);

        GenericList<Long> offsets = new GenericList<Long>();

        for (int i = 0; i < this.markSetCount; i++) {
            offsets.addItem(TypeConverter.toLongValue(reader.readUInt32(), 10));
        }

        // All offsets are read in a first pass before any coverage table is read. Each offset is
        // relative to this table's start, so a table at 500 with an offset of 12 places its
        // coverage at 512.
        for (int i = 0; i < this.markSetCount; i++) {
            this.coverageTables.addItem(readTable(new CoverageTable(TypeConverter.toLong(this.offset, 10) + TypeConverter.toLong(offsets.get_Item(i), 12)), reader));
        }
    }

    @Override
    void readWithLookupData(FontDataReader reader, LayoutTable layoutTable) {
        throw new NotSupportedException3();
    }
}
