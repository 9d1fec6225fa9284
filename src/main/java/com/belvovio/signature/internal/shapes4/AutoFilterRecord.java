/*
 * Builds the binary payload of an auto-filter record for one filter column, then writes it
 * followed by one child item record per filter entry. populate must run before write. populate
 * sizes and fills the data buffer, starting with writeRange. It then counts the plain and
 * date-group entries and creates the children in a fixed order: plain items, an optional blank
 * item, then date-group items. write emits the base record and then each child in that order.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.embedded.office.cells.platform.system.ByteConverter;
import com.belvovio.signature.internal.embedded.office.cells.platform.system.FormulaCasting;

class AutoFilterRecord extends RecordBase {

    /**
     * Child records written after this record; null until populate runs, and replaced on every
     * populate call.
     */
    private RecordBase[] children;

    AutoFilterRecord() {
        setRecordType(0x087E);
    }

    @Override
    void write(DataWriter writer) throws Exception {
        super.write(writer);
        if (this.children != null) {
            for (RecordBase record : this.children) {
                record.write(writer);
            }
        }
    }

    void populate(FilterColumn column) {
        this.children = null;

        MultipleFilterCollection filter = (MultipleFilterCollection) column.getFilter();

        setSize(60);
        this.data = new byte[getDataLength()];

        // writeRange fills bytes 0 to 11 and returns 12, so the field index goes at offset 12. The
        // (byte) cast keeps only its low 8 bits of a two-byte slot.
        int offset = writeRange(column);

        this.data[offset] = (byte) column.getFieldIndex();
        offset += 2;

        if (column.isButtonHidden()) {
            this.data[offset] = 1;
        }
        // The hidden-button flag uses one byte of a four-byte slot.
        offset += 4;

        //unused
        offset += 8;

        int entries = filter.getCount();
        int dateEntries = 0;
        for (Object item : filter) {
            if (item instanceof DateTimeGroupItem)
                dateEntries++;
        }
        // Counts the non-date entries plus one when blanks match. For example, 5 items with 2 date
        // groups and blank matching give 4 here and 2 date entries, so 6 children.
        int dateEntriesOnly = entries - dateEntries;
        if (filter.getMatchBlank())
            dateEntriesOnly++;

        System.arraycopy(ByteConverter.getBytes(dateEntriesOnly), 0, this.data, offset, 4);
        offset += 4;
        System.arraycopy(ByteConverter.getBytes(dateEntries), 0, this.data, offset, 4);
        offset += 4;

        AutoFilter autoFilter = column.getParent().getAutoFilter();

        // The 0x08 flag is set when the filter has no owner or belongs to a worksheet; for other
        // owners the byte stays zero.
        if (autoFilter.owner == null || autoFilter.owner instanceof Worksheet) {
            this.data[offset] = 0x08;
        }
        offset += 1;

        offset += 5;

        // -1 is written when the owner is not a ListObject.
        int listIndex = -1;
        if ((autoFilter.owner != null) && (autoFilter.owner instanceof ListObject)) {
            listIndex = ((ListObject) autoFilter.owner).getListId();
        }
        System.arraycopy(ByteConverter.getBytes(listIndex), 0, this.data, offset, 4);

        // Sized to exactly the number of children the three loops below add, since those loops
        // follow the counts computed above.
        this.children = new RecordBase[dateEntriesOnly + dateEntries];

        int idx = 0;
        for (Object item : filter) {
            if (item instanceof DateTimeGroupItem) {
                continue;
            }
            FilterItemRecord resultRecord = new FilterItemRecord();
            resultRecord.populate(column, item);
            this.children[idx++] = resultRecord;
        }

        if (filter.getMatchBlank()) {
            //blank
            FilterItemRecord resultRecord = new FilterItemRecord();
            resultRecord.populateBlank(column);
            this.children[idx++] = resultRecord;
        }

        // Date-group items are added last, after the blank item.
        for (Object item : filter) {
            DateTimeGroupItem item2 = FormulaCasting.tryCast(item, DateTimeGroupItem.class);
            if (item2 != null) {
                FilterItemRecord resultRecord = new FilterItemRecord();
                resultRecord.populateDateGroup(column, item2);
                this.children[idx++] = resultRecord;
            }
        }
    }

    // Writes the leading bytes and the filtered range; returns the offset after them.
    private int writeRange(FilterColumn column) {
        // The first two bytes repeat the record type 0x087E, low byte first; byte 3 stays zero.
        this.data[0] = (byte) 0x7E;
        this.data[1] = 8;
        this.data[2] = 1;

        CellArea range = column.getParent().getAutoFilter().getCellArea();

        // Each range bound takes two bytes, in the order start row, end row, start column, end
        // column, at offsets 4 to 11.
        System.arraycopy(ByteConverter.getBytes(range.StartRow), 0, this.data, 4, 2);

        System.arraycopy(ByteConverter.getBytes(range.EndRow), 0, this.data, 6, 2);

        System.arraycopy(ByteConverter.getBytes(range.StartColumn), 0, this.data, 8, 2);

        System.arraycopy(ByteConverter.getBytes(range.EndColumn), 0, this.data, 10, 2);

        return 4 + 8;
    }
}
