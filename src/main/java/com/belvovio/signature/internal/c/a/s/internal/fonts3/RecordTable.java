/*
 * Reads a table made of a coverage offset and a list of sub-table offsets. It then loads the
 * coverage table and one IndexedOffsetTable per listed offset, each placed relative to this
 * table's own offset.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.Collections.Generic.List;

public class RecordTable extends OffsetTable {
    private CoverageTable coverage;
    private List<IndexedOffsetTable> subTables = new List<IndexedOffsetTable>();

    public RecordTable(long offset, long origin) {
        super(offset, origin);
    }

    @Override
    public void read(BigEndianReader reader) {
        reader.seek(this.offset & 4294967295L);
        int coverageOffset = reader.readUInt16() & '\uffff';
        // The offset list is read right after the coverage offset, before any nested table is
        // read, and the subtables are added in list order.
        List offsets = this.readIntList(reader);
        this.coverage = (CoverageTable) OffsetTable.readTable(new CoverageTable(this.offset & 4294967295L, coverageOffset), reader);

        for (int i = 0; i < offsets.size(); ++i) {
            this.subTables.addItem(OffsetTable.readTable(new IndexedOffsetTable(this.offset & 4294967295L, ((Integer) offsets.get_Item(i)).intValue() & '\uffff'), reader));
        }

    }
}
