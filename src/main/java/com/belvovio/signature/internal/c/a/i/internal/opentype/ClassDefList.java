/*
 * Reads a list of offsets and loads one ClassDefFormat per offset, keeping them in file order for
 * indexed access.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

class ClassDefList extends OtTable {
    private List<ClassDefFormat> classDefs = new List();

    ClassDefList(long offset) {
        super(offset);
    }

    public int getCount() {
        return classDefs.size();
    }

    public ClassDefFormat getClassDef(int index) {
        return classDefs.get_Item(index);
    }

    public ClassDefFormat[] getClassDefs() {
        return classDefs.toArray(new ClassDefFormat[0]);
    }

    @Override
    void load(FontDataReader reader) {
        reader.seek(TypeHelper.toUInt32(Long.valueOf(this.offset), 10));
        // Each offset is relative to this list's own offset. With this table at 100 and an entry
        // of 20, the ClassDefFormat is read from 120.
        List classDefOffsets = readIntList(reader);

        for(int i = 0; i < classDefOffsets.size(); ++i) {
            this.classDefs.addItem(readTable(new ClassDefFormat(TypeHelper.toUInt32(Long.valueOf(TypeHelper.toInt64(Long.valueOf(this.offset), 10) + TypeHelper.toInt64(classDefOffsets.get_Item(i), 8)), 10)), reader));
        }

    }
}
