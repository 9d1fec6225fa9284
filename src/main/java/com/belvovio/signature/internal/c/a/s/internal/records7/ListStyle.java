/*
 * Style record with closed and smooth flags from bits 14 and 11 of the kind, plus an item count
 * and an items array set by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ListStyle extends StyleBase {
    private int itemCount;
    private SystemArray items;

    public ListStyle(RecordBase record) {
        super(record);
    }

    public final boolean isClosed() {
        return isFlagSet(14);
    }

    public final boolean isSmooth() {
        return isFlagSet(11);
    }

    public final int getItemCount() {
        return this.itemCount;
    }

    /**
     * Not checked against the items array; the count and the array are stored independently.
     */
    public final void setItemCount(int value) {
        this.itemCount = value;
    }

    public final SystemArray getItems() {
        return this.items;
    }

    public final void setItems(SystemArray value) {
        this.items = value;
    }
}
