/*
 * Holds an array of RecordEntry items beside an int count, which the overridden getValue and
 * setValue read and write.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.lib.imaging.drawing.core.records5.RecordEntry;

public final class ArrayRecord extends IntRecord {
    private RecordEntry[] items;
    private int itemCount;

    public ArrayRecord(BaseRecord record) {
        super(record);
    }

    @Override
    public int getValue() {
        // The count is its own field, not items.length; setItems leaves it alone, and nothing here
        // keeps the two in step.
        return this.itemCount;
    }

    @Override
    public void setValue(int value) {
        this.itemCount = value;
    }

    public RecordEntry[] getItems() {
        return this.items;
    }

    public void setItems(RecordEntry[] recordEntries) {
        this.items = recordEntries;
    }
}
