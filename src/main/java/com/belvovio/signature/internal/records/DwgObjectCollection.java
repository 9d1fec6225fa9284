/*
 * Holds DWG objects in an insertion-ordered list plus a handle-keyed map, so lookup by handle and
 * ordered enumeration both work. add keeps the two in step, getByHandle reads the map, and ofType,
 * sortByHandle and every enumeration path go through the list.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.imaging.codec.collections.Enumerable;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.Enumerator;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.util.Iterator;

public class DwgObjectCollection implements Collection2<DwgObject> {

    // Private fields
    private ItemList2<DwgObject> objects;
    /**
     * Maps each handle to the object last added with it; add keeps it in step with the list.
     */
    private Dictionary2<Long, DwgObject> handleMap;

    // Constructor(s)
    /**
     * Initializes a new instance
     */
    public DwgObjectCollection() {
        this.objects = new ItemList2<DwgObject>();
        this.handleMap = new Dictionary2<Long, DwgObject>();
    }

    public final void add(DwgObject item) {
        long handle = item.getHandle();
        // A duplicate handle replaces the earlier object: it is removed from the list, the new one
        // is appended at the end and the map entry is overwritten, so each handle appears once.
        if (this.handleMap.containsKey(handle)) {
            this.objects.removeItem(this.handleMap.get_Item(handle));
            this.objects.addItem(item);
            this.handleMap.set_Item(handle, item);
        }
        else {
            this.objects.addItem(item);
            this.handleMap.addItem(Long.valueOf(item.getHandle()), item);
        }
    }

    /**
     * Returns null when no object has the key instead of failing.
     */
    public final DwgObject getByHandle(long key) {
        DwgObject result = null;
        if (this.handleMap.containsKey(key)) {
            result = this.handleMap.get_Item(key);
        }

        return result;
    }

    /**
     * Builds a new list of the objects that cast to itemClass, in list order; the list is empty
     * when none match.
     */
    public final <T extends DwgObject> ItemList2<T> ofType(Class<T> itemClass) {
        ItemList2<T> result = new ItemList2<T>();
        Iterator iterator = this.objects.getEnumerator();
        try {
            while (iterator.hasNext()) {
                T item = TypeUtils.tryCast((DwgObject) iterator.next(), itemClass);
                if (item != null) {
                    result.addItem(item);
                }
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        return result;
    }

    /**
     * Reorders the list in place with RecordComparator; the map is unaffected.
     */
    public final void sortByHandle() {
        this.objects.sort(new RecordComparator());
    }

    @Override
    public final Enumerator<DwgObject> getEnumerator() {
        return this.objects.getEnumerator();
    }

    @Override
    public Iterator iterator() {
        // iterator and toEnumerable both return the list enumerator, so they follow the current
        // list order.
        return getEnumerator();
    }

    @Override
    public Enumerable toEnumerable() {
        return getEnumerator();
    }
}
