/*
 * A subtable that reads a ChildRecordList of ItemListParser records located relative to its own
 * base offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class LookupTable2
extends AbstractSubtable {
    private ChildRecordList<ItemListParser> lookupTable;

    public LookupTable2(TreeNode node, long recordOffset, long sizeWithChildren, long sizeWithoutChildren) {
        super(node, recordOffset, sizeWithChildren, sizeWithoutChildren);
    }

    public final ChildRecordList<ItemListParser> getLookupTable() {
        return this.lookupTable;
    }

    @Override
    public void readSubtable(int subtableBase, BigEndianReader reader) {
        // Start is the base offset plus subtableBase as unsigned 16 bits; base 0x100 with
        // subtableBase 0x20 gives 0x120.
        this.lookupTable = OffsetTable.readTable(new ChildRecordList<ItemListParser>(ItemListParser.class, (this.getBaseOffset() & 0xFFFFFFFFL) + (long)(subtableBase & 0xFFFF) & 0xFFFFFFFFL), reader);
    }
}
