/*
 * Reads a table made of a class count, a list of record offsets and a coverage table, located at
 * an offset relative to a base. Each record offset counts from this table's start and loads one
 * ClassIndexArray; a zero record offset is rejected by the OtTable constructor. getRecords returns
 * the records as a new array.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.embedded.lib.core.system.collections.Generic.List;

class MarkBasePosTable extends OtTable {
    private CoverageTable coverage;
    private List<ClassIndexArray> records = new List<ClassIndexArray>();

    MarkBasePosTable(long baseOffset, long offset) {
        super(baseOffset, offset);
    }

    public CoverageTable getCoverage() {
        return coverage;
    }

    public ClassIndexArray[] getRecords() {
        return records.toArray(new ClassIndexArray[0]);
    }

    @Override
    void load(FontDataReader reader) {
        reader.seek(TypeHelper.toLong(offset, 10));

        int markClassCount = TypeHelper.toIntValue(reader.readUShort(), 8);
        // The offsets are collected into a list first because each ClassIndexArray load seeks the
        // reader to its own data.
        List<Integer> recordOffsets = readIntList(reader);
        coverage = readTable(
                new CoverageTable(
                        TypeHelper.toLong(offset, 10),
                        markClassCount), reader);

        for (int i = 0; i < recordOffsets.size(); i++) {
            records.addItem(readTable(
                    new ClassIndexArray(
                            TypeHelper.toLong(offset, 10),
                            TypeHelper.toLong(recordOffsets.get_Item(i), 8)),
                    reader));
        }

    }

}
