/*
 * Reads a mark-to-ligature table at a given offset: a class count, then a list of component
 * offsets, then a coverage table built with that class count. It then reads one ClassRecordTable
 * per component offset, each through readWithCoverage. The results are kept for getCoverage and
 * getRecords once read has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class MarkLigatureTable extends TableBase {
    private CoverageTable markCoverage;
    private GenericList<ClassRecordTable> ligatureRecords = new GenericList<ClassRecordTable>();

    MarkLigatureTable(long offset, long length) {
        super(offset, length);
    }

    public CoverageTable getCoverage() {
        return markCoverage;
    }

    public ClassRecordTable[] getRecords() {
        return ligatureRecords.toArray(new ClassRecordTable[0]);
    }

    @Override
    void read(FontDataReader reader) {
        reader.seek(TypeConverter.toLong(Long.valueOf(offset), 10));
        int classCount = TypeConverter.toInt(reader.readUInt16(), 8);
        GenericList<Integer> componentOffsets = readIntList(reader);
        markCoverage = readWithCoverage(
                new CoverageTable(TypeConverter.toLong(Long.valueOf(offset), 10), classCount), reader);
        // Records keep the order of componentOffsets, and each offset is passed as the second
        // ClassRecordTable constructor argument.
        for (int i = 0; i < componentOffsets.size(); i++) {
            ClassRecordTable mlAnchors = readWithCoverage(
                    new ClassRecordTable(TypeConverter.toLong(Long.valueOf(offset), 10),
                            TypeConverter.toLong(componentOffsets.get_Item(i), 8)), reader);
            ligatureRecords.addItem(mlAnchors);
        }
    }
}
