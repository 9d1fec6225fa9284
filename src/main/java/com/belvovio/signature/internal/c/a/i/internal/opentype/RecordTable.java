package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.core.engine.system.collections.Generic.List;

/**
 * Reads an offset array at its own offset and loads one Ligature per entry through
 * OtTable.readTable, passing this table's offset and the entry.
 */
class RecordTable extends OtTable {

    private List<Ligature> entries = new List<Ligature>();

    RecordTable(long offset, long length) {
        super(offset, length);
    }


    public int getCount() {
        return this.entries.size();
    }


    public Ligature getEntry(int index) {
        return this.entries.get_Item(index);
    }


    public Ligature[] getEntries() {
        // Returns a new array, but the Ligature objects in it are the stored ones.
        return this.entries.toArray(new Ligature[0]);
    }


    @Override
    void read(FontDataReader reader) {
        reader.seek(TypeHelper.castToInt64(Long.valueOf(this.offset), 10));

        List pointers = super.readIntList(reader);

        for (int i = 0; i < pointers.size(); i++) {
            this.entries.addItem(OtTable.readTable(
                    new Ligature(TypeHelper.castToInt64(Long.valueOf(this.offset), 10), TypeHelper.castToInt64(pointers.get_Item(i), 8)),
                    reader));
        }
    }
}
