/*
 * Record of type 4002 whose body is a packed run of six-byte RecordRef entries. The read method
 * slices the header length into entries, the write method emits them in list order, and getSize
 * reports six bytes per entry, so the header length must be a multiple of six for an exact round
 * trip.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.office.presentation.Collections.Generic.List;
import com.belvovio.signature.internal.core.office.presentation.ms.System.IDisposable;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class ItemListRecord extends AbstractAnchorRecord {
    /**
     * Starts as an empty list, so a new record reports size 0.
     */
    private List<RecordRef> items = new List<RecordRef>();

    public ItemListRecord(RecordCollection2 container) {
        super(container);
        getHeader().setType(4002);
    }

    @Override
    protected void read(BinaryReader reader) {
        // A header length of 14 yields two entries. The last two bytes are not consumed here
        // because the loop stops once five or fewer bytes remain.
        int remained = getHeader().getLength();
        while (remained > 5) {
            items.addItem(new RecordRef(reader));
            remained -= 6;
        }
    }

    @Override
    public void write(BinaryWriter writer) {
        Iterator<RecordRef> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo(writer);
            }
        } finally {
            // The iterator is disposed only when it implements IDisposable. This runs even if
            // writing an entry throws.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public int getSize() {
        // Counts entries, not bytes read, so leftover bytes from read are not reflected.
        return items.size() * 6;
    }

    public final List<RecordRef> getItems() {
        return items;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in write and getSize.
     */
    public final void setItems(List<RecordRef> value) {
        items = value;
    }

    /**
     * Treats both a null list and a list with no entries as empty.
     */
    public final boolean isEmpty() {
        if (items == null) {
            return true;
        }

        if (items.size() < 1) {
            return true;
        }

        return false;
    }
}
