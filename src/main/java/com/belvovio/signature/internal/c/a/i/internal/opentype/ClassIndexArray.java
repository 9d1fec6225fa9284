/*
 * Reads a count-prefixed list of unsigned 16-bit class values at an offset given relative to a
 * base, and hands them out as a new int array. The two-argument base constructor rejects a zero
 * relative offset.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.embedded.lib.core.system.collections.Generic.List;

class ClassIndexArray extends OtTable {
    private List<Integer> classIndexes = new List<Integer>();

    ClassIndexArray(long baseOffset, long offset) {
        super(baseOffset, offset);
    }

    public int getCount() {
        return classIndexes.size();
    }

    public int[] getValues() {
        int[] arr = new int[classIndexes.size()];
        for (int i = 0; i < classIndexes.size(); i++)
            arr[i] = classIndexes.get_Item(i);
        return arr;
    }

    @Override
    void load(FontDataReader reader) {
        reader.seek(TypeHelper.toLong(offset, 10));
        classIndexes = readIntList(reader);
    }

}
