/*
 * Disposable resource holding a name, raw bytes, an array of Pen2, a count and a growing list of
 * ResourceEntry items; the scalar accessors are deprecated, while the entry list is filled through
 * addEntry and read through getEntryList or the protected getEntries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources.ResourceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

import java.util.List;

public class LegacyResource extends ManagedDisposable {
    private String name;
    private byte[] data;
    private Pen2[] items;
    /**
     * Not kept in step with items or entries; it changes only through setCount.
     */
    private int count;

    private final ObjectList<ResourceEntry> entries = new ObjectList<ResourceEntry>(); 

    @Deprecated
    public final String getName() {
        return name;
    }

    @Deprecated
    public final void setName(String value) {
        this.name = value;
    }

    @Deprecated
    public final byte[] getData() {
        return data;
    }

    @Deprecated
    public final void setData(byte[] value) {
        this.data = value;
    }

    @Deprecated
    public final Pen2[] getItems() {
        return items;
    }

    @Deprecated
    public final void setItems(Pen2[] value) {
        this.items = value;
    }

    @Deprecated
    public final int getCount() {
        return count;
    }

    @Deprecated
    public final void setCount(int value) {
        this.count = value;
    }

    protected final List<ResourceEntry> getEntries() {
        return ObjectList.toJava(this.entries);
    }
    public final ObjectList<ResourceEntry> getEntryList() {
        return this.entries;
    }
    
    /**
     * Adds the entry.
     * 
     * @param item The entry to add.
     */
    public final void addEntry(ResourceEntry item) {
        // Appends at the end with no null or duplicate check here, so entries stay in insertion
        // order.
        this.entries.addItem(item);
    }
}
