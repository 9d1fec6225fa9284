/*
 * Loads a table that reads a class count and a list of 16-bit offsets. A CoverageTable is loaded
 * at this table's own offset with that count. One ComponentRecordTable is then loaded per offset,
 * each relative to this table's start.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class MarkToMarkTable extends OpenTypeTable {
    private CoverageTable classDef;
    private ItemList2<ComponentRecordTable> subtables = new ItemList2<ComponentRecordTable>();

    MarkToMarkTable(long baseOffset, long relativeOffset) {
        super(baseOffset, relativeOffset);
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        int classCount = reader.readUInt16() & 0xFFFF; //Count of classes
        // Offsets are read before any child is loaded, since each load repositions the reader.
        ItemList2<Integer> anchorOffsets = readUshortArray(reader);
        classDef = loadTable(new CoverageTable((offset & 0xFFFFFFFFL), classCount), reader);

        for (int i = 0; i < anchorOffsets.size(); i++) {
            // A zero offset in the list aborts loading because the ComponentRecordTable
            // constructor rejects it.
            subtables.addItem(loadTable(new ComponentRecordTable((offset & 0xFFFFFFFFL), (anchorOffsets.get_Item(i).intValue() & 0xFFFF)), reader));
        }

    }
}
