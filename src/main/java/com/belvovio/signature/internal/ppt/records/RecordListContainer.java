package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Represents container of list item records.
 */
public class RecordListContainer extends Record {

    /**
     * Initializes a new instance of the {@link RecordListContainer} class.
     */
    public RecordListContainer() {
        getHeader().setType(4012);
    }

    com.belvovio.signature.internal.slides.Collections.Generic.List<ListItemRecord> items = new com.belvovio.signature.internal.slides.Collections.Generic.List<ListItemRecord>();

    /**
     * Gets list of records.
     *
     * @return The list of records.
     */
    public final com.belvovio.signature.internal.slides.Collections.Generic.List<ListItemRecord> getItems() {
        return items;
    }

    /**
     * Reads the record from the supplied stream.
     *
     * @param stream The stream to read from.
     */
    @Override
    protected void read(BinaryReader stream) {
        // The header length is the byte count of all items. Each item's total size is subtracted
        // from it, and the loop stops once it reaches 0 or below. A length of 0 yields an empty
        // list.
        int left = getHeader().getLength();
        // Reading replaces any existing items instead of appending to them.
        items.clear();
        while (left > 0) {
            ListItemRecord item = new ListItemRecord();
            item.read(stream);
            items.addItem(item);
            left -= item.getTotalSize();
        }
    }

    /**
     * Writes the record.
     *
     * @param stream The stream to write to.
     */
    @Override
    public void write(BinaryWriter stream) {
        for (int i = 0; i < items.size(); i++) {
            items.get_Item(i).write(stream);
        }
    }

    /**
     * Gets the size of the data portion of the record.
     *
     * @return Size of the data portion of the record.
     */
    @Override
    public int getSize() {
        // Matches what write emits: the sum of each item's total size, or 0 when the list is
        // empty.
        int size = 0;
        for (int i = 0; i < items.size(); i++) {
            size += items.get_Item(i).getTotalSize();
        }
        return size;
    }

    /**
     * Returns the index of the last item if it is equivalent to the given one;
     * otherwise appends the given item and returns its index.
     *
     * @param item The item to find.
     * @return Index of the item, or -1 if the item is null.
     */
    public final int indexOfOrAdd(ListItemRecord item) {
        if (item == null) {
            return -1;
        }
        // An empty list first gets a default item, so a given item that is not equivalent to that
        // default is stored at index 1 or later.
        if (items.size() == 0) {
            items.addItem(new ListItemRecord());
        }
        int currentListIndex = items.size();

        // Only the last item is compared, so an equivalent item earlier in the list is not found
        // and a duplicate is appended.
        if (items.get_Item(currentListIndex - 1).isEquivalent(item)) {
            return currentListIndex - 1;
        }

        items.addItem(item);
        return currentListIndex;
    }
}
