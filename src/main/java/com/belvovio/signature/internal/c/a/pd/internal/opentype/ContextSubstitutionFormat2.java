/*
 * Reads a class-based context substitution subtable: two offsets relative to the subtable start, a
 * list of rule sets, and the coverage and class definition tables those offsets point to. The
 * getters return the parsed pieces and need read to run first, since ruleSets stays null until
 * then.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ContextSubstitutionFormat2 extends LookupSubtable {
    /**
     * Holds the CoverageTable read from the coverage offset.
     */
    private CoverageTable classDefinitions;
    /**
     * Holds the ClassDefTable read from the class definition offset.
     */
    private ClassDefTable coverageTable;
    private GenericList<LookupSubtableList<HintingTable>> ruleSets;

    ContextSubstitutionFormat2(long offset, int nlen) {
        super(offset, nlen);
    }

    public CoverageTable getClassDefinitions() {
        return classDefinitions;
    }

    public ClassDefTable getCoverageTable() {
        return coverageTable;
    }

    public int getRuleSetCount() {
        return ruleSets.size();
    }

    public LookupSubtableList<HintingTable> getRuleSet(int ruleSetIdx) {
        return ruleSets.get_Item(ruleSetIdx);
    }


    /**
     * Returns the stored list itself rather than a copy, so changes made by callers affect this
     * subtable.
     */
    public GenericList<LookupSubtableList<HintingTable>> getRuleSets() {
        return ruleSets;
    }

    @Override
    String getFormatName() {
        return "Context substitution Format2";
    }

    @Override
    void read(FontDataReader reader) {
        // Reading starts two bytes past the subtable start; the seek is done only when the reader
        // is not already there.
        if (reader.getPosition() != TypeConverter.convertLong(TypeConverter.convertLong(offset, 10) + 2, 10)) {
            reader.seek(TypeConverter.convertToLong(TypeConverter.convertLong(offset, 10) + 2, 10));
        }

        int coverOffset = TypeConverter.convertToInt(reader.readUInt16(), 8);
        int classDefOffset = TypeConverter.convertToInt(reader.readUInt16(), 8);

        // Rule sets are read straight after the two offsets; the coverage and class definition
        // tables are then read at positions relative to the subtable start.
        ruleSets = LookupSubtableList.readSubtables(TypeConverter.convertToLong(offset, 10), reader, new HintingTable(),
                true);
        classDefinitions = TableBase.readTable(new CoverageTable(TypeConverter.convertToLong(offset, 10), coverOffset), reader);
        coverageTable = TableBase.readTable(new ClassDefTable(TypeConverter.convertToLong(offset, 10), classDefOffset), reader);
    }

}
