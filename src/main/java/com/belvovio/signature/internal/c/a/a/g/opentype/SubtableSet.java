/*
 * Reads a counted list of 16-bit index and offset pairs and loads an EntryTable for each pair,
 * wrapping both in a SubtableEntry. The pairs are all collected before any table loads, since
 * loading moves the reader.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

public class SubtableSet extends OpenTypeTable {
    private com.belvovio.signature.internal.collections.sorted.ItemList2<SubtableEntry> subtables = new com.belvovio.signature.internal.collections.sorted.ItemList2<SubtableEntry>();

    public final int getSubtableCount() {
        return this.subtables.size();
    }

    SubtableSet(long offset) {
        super(offset);
    }

    @Override
    void load(BinaryReader reader) {
        reader.setPosition(offset & 0xFFFFFFFFL);
        int subtableCount = reader.readUInt16();

        com.belvovio.signature.internal.collections.sorted.ItemList2<OffsetPair> indexOffsetPairs = new com.belvovio.signature.internal.collections.sorted.ItemList2<OffsetPair>();

        for (int i = 0; i < (subtableCount & 0xFFFF); i++) {
            // Java evaluates arguments left to right, so the first value read becomes the index
            // and the second the offset.
            indexOffsetPairs.addItem(new OffsetPair(reader.readUInt16(), reader.readUInt16()));
        }

        for (int i = 0; i < (int) indexOffsetPairs.size(); i++) {
            // Offsets count from this set's start, e.g. a set at 500 with offset 12 loads at 512.
            // A zero offset throws in loadTable.
            this.subtables.addItem(new SubtableEntry(indexOffsetPairs.get_Item(i).index & 0xFFFF, loadTable(new EntryTable(((offset & 0xFFFFFFFFL) + (indexOffsetPairs.get_Item(i).offset & 0xFFFF)) & 0xFFFFFFFFL), reader)));
        }
    }

    private static class OffsetPair {
        public int index = 0;
        public int offset = 0;

        public OffsetPair(int index, int offset) {
            this.index = index;
            this.offset = offset;
        }
    }
}
