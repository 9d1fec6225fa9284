/*
 * Reads a list of integers at a fixed offset and exposes its count and its values as an int array,
 * both filled only once read has run.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class ClassRecordTable extends TableBase {
    private GenericList<Integer> values = new GenericList<Integer>();

    ClassRecordTable(long offset, long length) {
        super(offset, length);
    }

    public int getCount() {
        return values.size();
    }

    public int[] getValues() {
        // A fresh array is built on each call, so changing it does not touch the stored list.
        int[] array = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            array[i] = values.get_Item(i).intValue();
        }
        return array;
    }

    @Override
    void read(FontDataReader reader) {
        // Seeking first makes the list start at this table's offset, whatever the reader's
        // previous position.
        reader.seek(TypeConverter.toLong(Long.valueOf(offset), 10));
        values = readIntList(reader);
    }
}
