/*
 * Reads a substitution subtable at a known offset. It moves the reader two bytes past the subtable
 * start, reads a 16-bit value and a list via readIntList, then loads a coverage table and one
 * AlternateSet per list value, each built with the subtable offset as its base. read must run
 * before the getters mean anything: until then the list is empty and the coverage table is null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Represents a ligature substitution subtable.
*/
class LigatureSubstitution extends LookupSubtable {

    private CoverageTable coverageTable;

    /**
     * A table of ligatures
     */
    private GenericList<AlternateSet> ligatures;

    public CoverageTable getCoverageTable() {
        return this.coverageTable;
    }

    public int getLigatureCount() {
        return this.ligatures.size();
    }

    public AlternateSet getLigature(int index) {
        return this.ligatures.get_Item(index);
    }

    public AlternateSet[] getLigatures() {
        // Returns a new array on each call; the array is empty before read.
        return this.ligatures.toArray(new AlternateSet[0]);
    }

    LigatureSubstitution(long startOffset, int length) {
        super(startOffset, length);
        this.ligatures = new GenericList<AlternateSet>();
    }

    @Override
    String getName() {
        return "Ligature substitution subtable";
    }

    @Override
    void read(FontDataReader reader) {

        int substFormat4;
        GenericList offsets;

        // Reading begins two bytes past the subtable start, skipping its first 16-bit field; the
        // seek is skipped when the reader is already there.
        if (reader.getPosition() != TypeConverter.castToLong(TypeConverter.castToLong(
                this.offset, 10) + 2, 10)) {
            reader.seek(TypeConverter.convertToLong(TypeConverter.castToLong(this.offset, 10) + 2,
                    10));
        }
        // The value read here goes to the coverage table constructor together with the subtable
        // offset.
        substFormat4 = TypeConverter.castToInt(reader.readUInt16(), 8);
        offsets = this.readIntList(reader);
        this.coverageTable = TableBase.load(new CoverageTable(
                TypeConverter.convertToLong(this.offset, 10), substFormat4), reader);

        // Sets are loaded in list order, so getLigature(i) corresponds to the i-th value read
        // above.
        for (int i = 0; i < offsets.size(); i++) {
            this.ligatures.addItem(TableBase.load(
                    new AlternateSet(TypeConverter.convertToLong(this.offset, 10),
                            TypeConverter.convertToLong(offsets.get_Item(i), 8)), reader));
        }

    }
    
}
