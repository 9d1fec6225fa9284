/*
 * Reads a counted array of records, each pairing a four-character tag with a 16-bit offset, then
 * loads one OffsetItemTable per record and keeps them in record order. OffsetItemTable.load seeks
 * to its own offset, so every record is read before any child is loaded.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class ArrayOffsetTable extends OpenTypeTable {
    private ItemList2<OffsetItemTable> subTables = new ItemList2<OffsetItemTable>();

    ArrayOffsetTable(long offset) {
        super(offset);
    }

    @Override
    void load(BinaryReader s) {
        // The mask keeps the table offset an unsigned 32-bit value; the record count is the first
        // ushort at that position.
        s.setPosition(this.offset & 4294967295L);
        int arrayLength = s.readUInt16();
        ItemList2<TagRecord> array = new ItemList2<TagRecord>(arrayLength & 65535);
        for (int i = 0; i < (arrayLength & 65535); i++) {
            TagRecord item = new TagRecord();
            item.tag = s.readString(4);
            item.offset = s.readUInt16();
            array.addItem(item);
        }

        this.subTables.setCapacity(arrayLength & 65535);
        for (int i = 0; i < (arrayLength & 65535); i++) {
            // Each child starts at this table's offset plus the record's offset, wrapped to 32
            // bits, e.g. 0x100 + 0x1A = 0x11A.
            this.subTables.addItem(OpenTypeTable.loadTable(new OffsetItemTable(
                    (this.offset & 4294967295L) + (array.get_Item(i).offset & 65535) & 4294967295L,
                    array.get_Item(i).tag), s));
        }
    }

    private static class TagRecord {
        public String tag = StringUtils.EMPTY;
        public int offset = 0;
    }
}
