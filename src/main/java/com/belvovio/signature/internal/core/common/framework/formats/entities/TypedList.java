/*
 * List that holds items of one declared element type, backed by an ItemList2. tryAdd admits only
 * instances of that type, while add inserts without any check. convert builds a new list by
 * projecting every item through a Converter. find scans by index for the first item a Predicate2
 * accepts, and first reuses find with an always-true filter. Enumeration, iteration and
 * getEnumerable all hand out the backing list's enumerator.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class TypedList<T> extends TypeBound implements Collection2<T> {
    private final Class<T> elementType;
    private final ItemList2<T> items;

    public final int getCount() {
        return items.size();
    }

    public TypedList(Class<T> type) {
        super(type);
        elementType = type;
        items = new ItemList2<T>();
    }

    /**
     * Preallocates backing storage so that convert can size its result to the source count.
     */
    private TypedList(Class<T> type, int capacity) {
        super(type);
        elementType = type;
        items = new ItemList2<T>(capacity);
    }

    @Override
    public boolean tryAdd(Object item) {
        if (TypeUtils.isInstance(item, this.elementType)) {
            this.add((T) item);
            return true;
        } else
            return false;
    }

    public final void add(T item) {
        items.addItem(item);
    }

    @Override
    public final Enumerator<T> getEnumerator() {
        return items.getItemEnumerator();
    }

    public final <TOut> TypedList<TOut> convert(Class<TOut> type, Converter<T, TOut> projection) {
        // Sizes the result to this list's count, so five items give a capacity of five before the
        // projection loop fills it.
        TypedList<TOut> result = new TypedList<TOut>(type, items.size());
        for (int i = 0; i < getCount(); i++) {
            result.add(projection.invoke(items.get_Item(i)));
        }
        return result;
    }

    public final T find(Predicate2<T> filter) {
        for (int i = 0; i < this.getCount(); i++) {
            T item = items.get_Item(i);
            if (filter.invoke(item)) {
                return item;
            }
        }

        // When no item matches, or the list is empty, it falls back to the default that
        // TypeUtils.defaultOf yields for the element type.
        return (T) TypeUtils.defaultOf(this.elementType);
    }

    public final T first() {
        // An always-true filter makes find return the item at index 0, or the element type's
        // default when the list is empty.
        return this.find(new Predicate2<T>() {
            @Override
            public boolean invoke(T value) {
                return true;
            }
        });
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
