/*
 * Holds a chained-context positioning subtable of format 2 after parsing it from font data. read()
 * moves two bytes past the subtable start, takes four 16-bit offsets and a list of class-set
 * offsets, then builds a coverage table, up to three class definition tables and one class-set
 * list per offset. The getters expose the parsed pieces, and they return null or empty results
 * until read() has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class ChainContextPositioningFormat2 extends LookupSubtable {
    protected CoverageTable coverage;
    /**
     * Stays null when the header gives a zero backtrack offset; lookaheadClassDef follows the same
     * rule for a zero lookahead offset.
     */
    protected ClassDefTable backtrackClassDef = null;
    protected ClassDefTable inputClassDef;
    protected ClassDefTable lookaheadClassDef = null;
    /**
     * Entries follow header order, and a zero offset adds a null entry so that list positions stay
     * aligned with the offsets list.
     */
    protected GenericList<ContextTableList> classSets = new GenericList<ContextTableList>();

    ChainContextPositioningFormat2(long dataOffset, int type) {
        super(dataOffset, type);
    }

    public CoverageTable getCoverage() {
        return coverage;
    }

    public ClassDefTable getBacktrackClassDef() {
        return backtrackClassDef;
    }

    public ClassDefTable getInputClassDef() {
        return inputClassDef;
    }

    public ClassDefTable getLookaheadClassDef() {
        return lookaheadClassDef;
    }

    public int getClassSetCount() {
        return classSets.size();
    }

    public ContextTableList getClassSet(int index) {
        return classSets.get_Item(index);
    }

    public ContextTableList[] getClassSets() {
        // The array is built from the list, so it can contain the null placeholders for zero
        // offsets.
        return classSets.toArray(new ContextTableList[0]);
    }

    @Override
    String getDescription() {
        return "Chain context positioning Format 2";
    }

    @Override
    void read(FontDataReader reader) {
        long posCoverage = 2L;
        int coverageOffset;
        int backtrackOffset;
        int inputOffset;
        int lookaheadOffset;
        GenericList<Integer> classSetOffsets;

        // Seeks only when the reader is not already two bytes past the subtable start.
        if (reader.getPosition() != TypeConverter.toLong(TypeConverter.toLong(offset,10) + posCoverage,10)) {
            reader.seek(TypeConverter.toOffset(TypeConverter.toLong(offset,10) + posCoverage,10));
        }

        coverageOffset = TypeConverter.toInt(reader.readUInt16(),8);
        backtrackOffset = TypeConverter.toInt(reader.readUInt16(),8);
        inputOffset = TypeConverter.toInt(reader.readUInt16(),8);
        lookaheadOffset = TypeConverter.toInt(reader.readUInt16(),8);
        // All header values are read in sequence before any table is built from them.
        classSetOffsets = readIntList(reader);

        coverage = TableBase.readTable(new CoverageTable(TypeConverter.toOffset(offset,10), coverageOffset), reader);

        if (backtrackOffset != 0) {
            backtrackClassDef = TableBase.readTable(new ClassDefTable(TypeConverter.toOffset(offset,10), backtrackOffset), reader);
        }

        inputClassDef = TableBase.readTable(new ClassDefTable(TypeConverter.toOffset(offset,10), inputOffset), reader);
        if (lookaheadOffset != 0) {
            lookaheadClassDef = TableBase.readTable(new ClassDefTable(TypeConverter.toOffset(offset,10), lookaheadOffset), reader);
        }

        for (int i = 0; i < classSetOffsets.size(); i++) {
            int classSetOffset = classSetOffsets.get_Item(i);

            if ((TypeConverter.asInt(classSetOffset,8)) == 0) {
                classSets.addItem(null); /* ClassSet can be null */
            } else {
                // Unlike the other tables, the class set gets one absolute position: with a
                // subtable offset of 100 and a class-set offset of 40, it is read at 140.
                classSets.addItem(TableBase.readTable(new ContextTableList(TypeConverter.toOffset((TypeConverter.toLong(offset,10) + TypeConverter.toLong(classSetOffset,8)),10)), reader));
            }
        }
    }
}
