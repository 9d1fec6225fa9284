/*
 * Parses an array of base records at an absolute offset, where each record holds one anchor per
 * mark class. The caller supplies the expected record count and class count. load checks the
 * stored count against the expected one, reads every anchor offset, and then builds one
 * BaseRecordTable per record, which loads its anchors at once. Records are then read back by index
 * through getBaseRecord.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.embedded.lib.core.system.collections.Generic.List;

class BaseArrayTable extends OtTable {
    private int baseCount;
    private int classCount;
    private List<BaseRecordTable> baseRecords = new List<BaseRecordTable>();

    BaseArrayTable(long offset, int baseCount, int classCount) {
        super(offset);
        this.baseCount = baseCount;
        this.classCount = classCount;
    }

    public int getBaseCount() {
        return baseCount;
    }

    public BaseRecordTable getBaseRecord(int index) {
        return baseRecords.get_Item(index);
    }

    @Override
    void load(FontDataReader reader) {
        reader.seek(TypeHelper.toLong(offset, 10));

        int bc = TypeHelper.toIntValue(reader.readUShort(), 8);
        // The stored count must equal the count given by the caller, so a mismatch rejects the
        // table before any record is read.
        if (bc != baseCount)
            throw new FontFormatException3(
                    StringFormatter.format(StringFormatter.join(
                            "incorrect format of BaseArray table, BaseCount = {0}",
                            "differs from BaseCoverage count = {1} but must be the same"),
                            TypeHelper.toText(bc),
                            TypeHelper.toText(baseCount)));

        // All offsets are read in a first pass because building a record loads its anchors, and
        // that seeks the reader away from this offset array.
        List<List<Integer>> anchorOffsets = new List<List<Integer>>();
        for (int i = 0; i < bc; i++) {
            List<Integer> one = new List<Integer>();
            for (int q = 0; q < classCount; q++) {
                int anchorOffset = reader.readUShort();
                one.addItem(anchorOffset);
                // A zero anchor offset is rejected as soon as it is read.
                if (TypeHelper.toIntSize(anchorOffset, 8) == 0)
                    throw new FontFormatException2(StringFormatter.format(
                            "Zero Anchor table offset in BaseArray Table(offset={0})",
                            TypeHelper.longToText(offset)));
            }
            anchorOffsets.addItem(one);
        }

        for (int i = 0; i < bc; i++) {
            // Every record gets this table's start as its base, so the anchor offsets count from
            // the BaseArray, not from the record.
            baseRecords.addItem(new BaseRecordTable(
                    TypeHelper.toLong(offset, 10),
                    classCount,
                    anchorOffsets.get_Item(i),
                    reader));
        }
    }

}
