/*
 * Reads a named list of 16-bit values at an absolute offset. The list follows one skipped 16-bit
 * field, a value format and a count.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ValueListTable extends NamedOffsetTable {
    private int valueFormat;
    private ItemList2<Integer> values = new ItemList2<Integer>();

    ValueListTable(long offset, String name) {
        super(offset, name);
    }


    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        int valCount;
        // The first 16-bit field is read only to advance past it.
        reader.readUInt16();
        valueFormat = reader.readUInt16();
        valCount = reader.readUInt16(); //count of ValueRecords
        // Capacity is preset from the unsigned count before the values are added.
        values.setCapacity(valCount & 0xFFFF);
        for (int i = 0; i < (valCount & 0xFFFF); i++) {
            values.addItem(reader.readUInt16());
        }

    }

}
