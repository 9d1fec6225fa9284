package com.belvovio.signature.internal.c.a.s.internal.items;

import com.belvovio.signature.internal.slides.Collections.ArrayList;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

import java.util.Iterator;

/**
 * A strongly typed collection of {@link ItemEntry} objects backed by an {@link ArrayList}.
 */
public class ItemCollection implements IGenericCollection, IGenericEnumerable<ItemEntry> {
    private ArrayList items = new ArrayList();

    /**
     * Returns number of entries in collection.
     */
    @Override
    public int size() {
        return items.size();
    }

    /**
     * Gets a value indicating whether the {@link IGenericCollection} is read-only.
     */
    @Override
    public boolean isReadOnly() {
        return false;
    }

    /**
     * Adds an entry.
     *
     * @param entry Entry to add.
     */
    public void addEntry(ItemEntry entry) {
        items.addItem(entry);
    }

    /**
     * Removes all entries.
     */
    @Override
    public void clear() {
        items.clear();
    }

    /**
     * Checks if an equal entry exists.
     *
     * @param entry Entry to check.
     */
    public boolean containsEntry(ItemEntry entry) {
        Iterator n_iterator = items.iterator();
        while (n_iterator.hasNext()) {
            ItemEntry i = (ItemEntry) n_iterator.next();
            if (i.equals(entry)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Not implemented; always throws {@link NotImplementedException}.
     */
    public void copyEntriesTo(ItemEntry[] array, int arrayIndex) {
        throw new NotImplementedException();
    }

    /**
     * Not implemented; always throws {@link NotImplementedException}.
     */
    @Override
    public IGenericEnumerator<ItemEntry> iterator() {
        throw new NotImplementedException();
    }

    public boolean removeEntry(ItemEntry entry) {
        Iterator n_iterator = items.iterator();
        while (n_iterator.hasNext()) {
            ItemEntry i = (ItemEntry) n_iterator.next();
            if (i.equals(entry)) {
                items.removeItem(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first occurrence of a specific object from the {@link IGenericCollection}.
     *
     * @param item The object to remove from the {@link IGenericCollection}.
     */
    @Override
    public boolean removeItem(Object item) {
        return removeEntry((ItemEntry) item);
    }

    /**
     * Delegates to {@link #copyEntriesTo}, which is not implemented.
     */
    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        copyEntriesTo((ItemEntry[]) array, arrayIndex);
    }

    /**
     * Check if the item exists.
     *
     * @param item Object to check.
     */
    @Override
    public boolean containsItem(Object item) {
        return containsEntry((ItemEntry) item);
    }

    /**
     * Add item
     *
     * @param item Object to add.
     */
    @Override
    public void addItem(Object item) {
        addEntry((ItemEntry) item);
    }
}
