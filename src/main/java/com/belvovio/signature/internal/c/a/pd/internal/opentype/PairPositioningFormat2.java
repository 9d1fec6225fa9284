/*
 * Parses a class-based pair positioning subtable of format 2. read() reads the header, then a
 * class1Count by class2Count grid of value records, then the coverage table and two class
 * definition tables at offsets relative to the subtable start. The grid is stored as
 * pairSets[class1], each holding class2Count PairValueRecords, which PairPositioningLookup indexes
 * by the two glyph classes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class PairPositioningFormat2 extends LookupSubtable {
    private CoverageTable coverage;
    /**
     * A zero value here means the matching ValueRecord of every pair stays null; valueFormat2
     * works the same way for the second value.
     */
    private int valueFormat1;
    private int valueFormat2;
    private ClassDefTable classDef1;
    private ClassDefTable classDef2;
    private int class1Count;
    private int class2Count;
    private GenericList<PairSet> pairSets = new GenericList<PairSet>();

    PairPositioningFormat2(long dataOffset, int type) {
        super(dataOffset, type);
    }

    public CoverageTable getCoverage() {
        return coverage;
    }

    public int getValueFormat1() {
        return valueFormat1;
    }

    public int getValueFormat2() {
        return valueFormat2;
    }

    public ClassDefTable getClassDef1() {
        return classDef1;
    }

    public ClassDefTable getClassDef2() {
        return classDef2;
    }

    public int getClass1Count() {
        return class1Count;
    }

    public int getClass2Count() {
        return class2Count;
    }

    /**
     * Returns an array built from the list on each call.
     */
    public PairSet[] getPairSets() {
        return pairSets.toArray(new PairSet[0]);
    }

    @Override
    String getDescription() {
        return "Lookup Pair Positioning Adjustment Format2";
    }

    @Override
    void read(FontDataReader reader) {
        long posCoverage = 2L;

        if (reader.getPosition() != TypeConverter.toLong(TypeConverter.toLong(offset,10) + posCoverage,10)) {
            reader.seek(TypeConverter.toOffset(TypeConverter.toLong(offset,10) + posCoverage,10));
        }
        // The header offsets are kept as locals and used only after the grid, because the value
        // records are read from the current reader position right after the header.
        int coverageOffset = reader.readUInt16();
        valueFormat1 = reader.readUInt16();
        valueFormat2 = reader.readUInt16();
        int classDef1Offset = reader.readUInt16();
        int classDef2Offset = reader.readUInt16();
        class1Count = TypeConverter.toInt(reader.readUInt16(),8);
        class2Count = TypeConverter.toInt(reader.readUInt16(),8);

        // For example, class1Count 2 and class2Count 3 read 6 PairValueRecords, stored as 2
        // PairSets of 3 records each.
        for (int i = 0; i < class1Count; i++) {
            GenericList<PairValueRecord> class2Records = new GenericList<PairValueRecord>();
            for (int j = 0; j < class2Count; j++) {
                ValueRecord value1 = null;
                if ((TypeConverter.asInt(valueFormat1,8)) != 0) {
                    // Each record is read at the current position, so reading value1 before value2
                    // must match the data layout.
                    value1 = TableBase.readTable(new ValueRecord(valueFormat1, reader.getPosition(), TypeConverter.toOffset(offset,10), true), reader);
                }
                ValueRecord value2 = null;
                if ((TypeConverter.asInt(valueFormat2,8)) != 0) {
                    value2 = TableBase.readTable(new ValueRecord(valueFormat2, reader.getPosition(), TypeConverter.toOffset(offset,10), true), reader);
                }
                class2Records.addItem(new PairValueRecord(value1, value2));
            }
            pairSets.addItem(new PairSet(class2Records));
        }

        // These tables are read only after the whole grid, which was consumed at the reader's
        // running position.
        coverage = TableBase.readTable(new CoverageTable(TypeConverter.toOffset(offset,10), TypeConverter.toOffset(coverageOffset,8)), reader);
        classDef1 = TableBase.readTable(new ClassDefTable(TypeConverter.toOffset(offset,10), TypeConverter.toOffset(classDef1Offset,8)), reader);
        classDef2 = TableBase.readTable(new ClassDefTable(TypeConverter.toOffset(offset,10), TypeConverter.toOffset(classDef2Offset,8)), reader);
    }
}
