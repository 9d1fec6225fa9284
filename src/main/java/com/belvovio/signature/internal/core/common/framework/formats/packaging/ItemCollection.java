/*
 * Collection of NumberedKey items kept in a flat list plus a dictionary of lists keyed by name.
 * Adding and removing throw NotSupportedException3, whether called through the typed methods or
 * the untyped Collection2 bridges. clear empties both stores. Size, copying and enumeration all
 * read the flat list, so code in this package must assign it before those calls.
 */
package com.belvovio.signature.internal.core.common.framework.formats.packaging;

import com.belvovio.signature.internal.core.common.framework.formats.packaging.parts.keys.NumberedKey;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.core.common.framework.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.CollectionLike;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public final class ItemCollection implements CollectionLike, Collection2<NumberedKey> {
    ItemList2<NumberedKey> items;
    Dictionary2<String, ItemList2<NumberedKey>> itemsByName;

    @Override
    public Enumerator<NumberedKey> getEnumerator() {
        return items.getItemEnumerator();
    }

    public void add(NumberedKey item) {
        throw new NotSupportedException3();
    }

    @Override
    public void clear() {
        // The null checks let clear run even before the stores have been assigned.
        if (items != null)
            items.clear();
        if (itemsByName != null)
            itemsByName.clear();
    }

    public void copyTo(NumberedKey[] array, int arrayIndex) {
        // Copies from the flat list only, and itemsByName plays no part.
        items.copyToTArray(array, arrayIndex);
    }

    public boolean remove(NumberedKey item) {
        throw new NotSupportedException3();
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public boolean removeItem(Object o) {
        // The bridges cast and then forward to the typed methods, so an item of the wrong type
        // fails with ClassCastException before the unsupported-operation error is reached.
        return this.remove((NumberedKey) o);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        // The array must be a NumberedKey[] at runtime, because a plain Object[] fails this cast.
        this.copyTo((NumberedKey[]) array, arrayIndex);
    }

    @Override
    public void addItem(Object o) {
        this.add((NumberedKey) o);
    }

    @Override
    public Enumerable getEnumerable() {
        return getEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
