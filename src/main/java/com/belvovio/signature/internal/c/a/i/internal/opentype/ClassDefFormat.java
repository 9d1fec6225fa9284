/*
 * Reads one class-definition record with four parts: a glyph id list, a counted list of class
 * values, a list of range starts and counted start/end pairs. It exposes each part as arrays or
 * records. load fills the four lists in that fixed order from the reader, then checks the pairs
 * against the class count. The getters only copy what load stored.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class ClassDefFormat extends OtTable {
    /**
     * glyphIds and rangeStarts are only assigned by load, so their getters need load to have run
     * first.
     */
    private List<Integer> glyphIds;
    private List<Integer> classValues = new List();
    private List<Integer> rangeStarts;
    private List<LookupRecord> rangeRecords = new List();

    ClassDefFormat(long offset) {
        super(offset);
    }

    public int getGlyphCount() {
        return glyphIds.size();
    }

    public int[] getGlyphIds() {
        int[] result = new int[glyphIds.size()];

        for(int i = 0; i < glyphIds.size(); ++i) {
            result[i] = ((glyphIds.get_Item(i)).intValue());
        }

        return result;
    }

    /**
     * The stored count includes one class that has no stored value, so it is one more than the
     * values kept. A stored count of 4 reads 3 values, and this returns 4.
     */
    public int getClassCount() {
        return classValues.size() + 1;
    }

    public int[] getClassValues() {
        int[] result = new int[classValues.size()];

        for(int i = 0; i < classValues.size(); ++i) {
            result[i] = ((classValues.get_Item(i)).intValue());
        }

        return result;
    }

    public int getRangeCount() {
        return rangeStarts.size();
    }

    public int[] getRangeStarts() {
        int[] result = new int[rangeStarts.size()];

        for(int i = 0; i < rangeStarts.size(); ++i) {
            result[i] = ((rangeStarts.get_Item(i)).intValue());
        }

        return result;
    }

    public int getRangeCountValue() {
        return rangeRecords.size();
    }

    public LookupRecord getRangeRecord(int index) {
        return rangeRecords.get_Item(index);
    }

    public LookupRecord[] getRangeRecords() {
        return rangeRecords.toArray(new LookupRecord[0]);
    }

    @Override
    void load(FontDataReader reader) {
        reader.seek(TypeHelper.toUInt32(Long.valueOf(this.offset), 10));
        this.glyphIds = readIntList(reader);
        int classValueCount = reader.readUShort();

        // Reads the stored count minus one values, so a stored count of 1 reads nothing.
        for(int i = 0; i < TypeHelper.toUInt16(Integer.valueOf(classValueCount), 8) - 1; ++i) {
            this.classValues.addItem(reader.readUShort());
        }

        this.rangeStarts = readIntList(reader);
        int rangeSize = TypeHelper.toUInt16(Integer.valueOf(reader.readUShort()), 8);

        for(int i = 0; i < rangeSize; ++i) {
            int startCoverageIndex = reader.readUShort();
            int endCoverageIndex = reader.readUShort();
            this.rangeRecords.add(new LookupRecord(startCoverageIndex, endCoverageIndex));
        }

        // This runs after all pairs are read, so the check sees the full list and the same class
        // count that getClassCount reports.
        RuleTable.validateSequenceIndices(this.rangeRecords, this.getClassCount());
    }
}
