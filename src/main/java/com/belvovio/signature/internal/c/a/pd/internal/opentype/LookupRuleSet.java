/*
 * Reads a list of subtable offsets and turns each into a subtable of the lookup's own kind. Only
 * readWithLookupData can load it, since the empty subtable to fill comes from the given layout
 * table; read throws NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class LookupRuleSet<LookupPart extends LayoutTable> extends TableBase {
    private GenericList<LookupPart> items = new GenericList<LookupPart>();

    LookupRuleSet(long offset) {
        super(offset);
    }

    public int size() {
        return this.items.size();
    }

    public LookupPart getItem(int idx) {
        return this.items.get_Item(idx);
    }

    public GenericList<LookupPart> getItems() {
        return this.items;
    }

    @Override
    void readWithLookupData(FontDataReader reader, LayoutTable layoutTable) {
        reader.seek(TypeConverter.toLong(this.offset, 10));


        GenericList offsets = readIntList(reader);


        for (int i = 0; i < offsets.size(); i++) {


            LayoutTable subtable = layoutTable.createEmpty();

            // Offsets are relative to this set, so a set at 100 with an entry of 20 reads its
            // subtable header at 120.
            subtable.readHeader(TypeConverter.toLong(TypeConverter.widen(this.offset, 10) + TypeConverter.widen(offsets.get_Item(i), 8), 10), reader);

            items.addItem((LookupPart) subtable);
        }
    }

    @Override
    void read(FontDataReader reader) {
        throw new NotSupportedException3();
    }
}
