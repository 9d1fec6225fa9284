package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.core.engine.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.core.engine.system.collections.Generic.List;

/**
 * List of lookup subtables read from an offset array. loadWithContext reads the offsets and, for
 * each, copies baseTable as a template and loads the copy at this list's offset plus the entry.
 * read is not supported and throws NotImplementedException, so loadWithContext is the only way to
 * fill the list.
 */
class LookupSubtableList<LookupPart extends LayoutTable2> extends OtTable {

    private List<LookupPart> items = new List<LookupPart>();


    LookupSubtableList(long offset) {
        super(offset);
    }


    public int getCount() {
        return this.items.size();
    }


    public LookupPart getItem(int index) {
        return this.items.get_Item(index);
    }


    public List<LookupPart> getItems() {
        return this.items;
    }


    @Override
    void loadWithContext(FontDataReader reader, LayoutTable2 baseTable) {
        // read lookups SubTables offsets
        reader.seek(TypeHelper.castToInt64(Long.valueOf(this.offset), 10));

        // subtable offsets are relative to this table
        List positions = super.readIntList(reader);

        // read lookup subtable by offset
        for (int i = 0; i < positions.size(); i++) {
            // A copy per subtable, so each loaded entry is a separate object.
            LayoutTable2 lookupPart = baseTable.copy();

            // Offsets are relative to this list: a list at 200 with entry 12 loads its subtable at
            // 212.
            lookupPart.load(TypeHelper.castToInt64(Long.valueOf(
                    TypeHelper.castToUInt32(Long.valueOf(offset), 10) + TypeHelper.castToUInt32(positions.get_Item(i), 8)), 10),
                    reader);

            ((List) this.items).addItem(lookupPart);
        }
    }


    @Override
    void read(FontDataReader reader) {
        throw new NotImplementedException();
    }
}
