/*
 * Seeks to its own offset, keeps the first ushort as count, then reads an ushort array through
 * readUshortArray from the next position.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class OffsetItemTable extends NamedOffsetTable {
    private ItemList2<Integer> indexes = new ItemList2<Integer>();
    private int count;

    OffsetItemTable(long offset, String itemTag) {
        super(offset, itemTag);
    }

    @Override
    void load(BinaryReader s) {
        s.setPosition(this.offset & 4294967295L);
        this.count = s.readUInt16();
        this.indexes = readUshortArray(s);
    }
}
