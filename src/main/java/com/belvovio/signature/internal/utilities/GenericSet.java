/*
 * An unordered collection of distinct items, built on the key set of a Dictionary whose values are
 * all null. Adding, finding and removing items go straight to the dictionary's key operations, and
 * iterating or copying walks its keys. The enumerable constructor adds each source item through
 * addItem, so it applies the same null rule.
 */
package com.belvovio.signature.internal.utilities;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.core.api.imaging.system.collections.Generic.List;

import java.util.Iterator;

public class GenericSet<T> implements IGenericCollection<T> {

    public GenericSet() {
    }

    /**
     * Only the keys carry meaning; every value written is null.
     */
    private final Dictionary<T, Object> items = new Dictionary<T, Object>();

    public GenericSet(IGenericEnumerable<T> items) {
        this();

        // A null source yields an empty set rather than an exception.
        if (items == null)
            return;

        Iterator<T> enumerator = items.iterator();
        while (enumerator.hasNext()) {
            this.addItem(enumerator.next());
        }
    }

    @Override
    public final int size() {
        return items.size();
    }

    @Override
    public final boolean isReadOnly() {
        return false;
    }

    @Override
    public final void addItem(T item) {

        // A null item is rejected, unless TypeHelper.isInstanceOf reports it as NullableChecks.
        if (!TypeHelper.isInstanceOf(item, NullableChecks.class) && item == null)
            throw new ArgumentNullException("item");

        // The item is stored as a key, so adding an item equal to a present key leaves a single
        // key.
        items.set_Item(item, null);
    }

    @Override
    public final void clear() {
        items.clear();
    }

    @Override
    public final boolean containsItem(T item) {
        return items.containsKey(item);
    }

    @Override
    public final boolean removeItem(T item) {
        return items.removeItemByKey(item);
    }

    @Override
    public final void copyToTArray(T[] array, int arrayIndex) {
        if (array == null) {
            throw new ArgumentNullException("array");
        }

        // arrayIndex must be non-negative and leave room in the array for every item of the set.
        if (arrayIndex < 0 || arrayIndex > array.length - size()) {
            // For example, with an array of length 10 and 3 items, arrayIndex may be 0 through 7.
            throw new ArgumentOutOfRangeException("arrayIndex");
        }

        items.getKeys().copyTo(BaseArray.wrapArray((Object) array), arrayIndex);
    }

    @Override
    public final IGenericEnumerator<T> iterator() {
        // Iteration order is the order of the dictionary's keys, not the order of insertion.
        return items.getKeys().iterator();
    }

    public final List<T> toList() {
        return new List<T>(this);
    }

    /**
     * Returns a new empty set of the same element type; none of this set's items are copied.
     */
    public final GenericSet<T> newEmpty() {
        return new GenericSet<T>();
    }
}
