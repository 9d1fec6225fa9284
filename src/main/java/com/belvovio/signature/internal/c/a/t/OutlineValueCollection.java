/*
 * Keeps OutlineValue entries in an IGenericList and exposes them through the BaseCollection
 * contract: index access, removal, size and iteration all delegate to that list. The list is
 * either created empty or is the one passed in, which the creator then shares. copyItems returns a
 * new List built from it. findByValueId scans in list order and returns the first entry with a
 * matching value id, or null when there is none.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.bundled.project.private_.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.core.bundled.project.private_.Collections.Generic.List;
import com.belvovio.signature.internal.core.bundled.project.private_.helpers.Operators;
import com.belvovio.signature.internal.core.bundled.project.private_.ms.System.IDisposable;

import java.util.Comparator;
import java.util.Iterator;

public class OutlineValueCollection extends BaseCollection {
    private final IGenericList<OutlineValue> items;

    OutlineValueCollection() {
        this.items = new List<OutlineValue>();
    }

    OutlineValueCollection(IGenericList<OutlineValue> value) {
        this.items = value;
    }

    /**
     * Always returns true. Duplicates and null are handed to addItem without any check here.
     */
    public final boolean add(OutlineValue value) {
        this.items.addItem(value);
        return true;

    }

    final OutlineValue findByValueId(int valueId) {
        Iterator<OutlineValue> iterator = this.items.iterator();
        // The finally block disposes the iterator when it implements IDisposable, whether the scan
        // returns a match, returns null or throws.
        try {
            while (iterator.hasNext()) {
                OutlineValue item = iterator.next();
                if (item.getValueId() == valueId) {
                    return item;
                }
            }
            return null;
        } finally {
            if (Operators.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    public final OutlineValue get(int index) {
        return this.items.getItemAt(index);
    }

    final OutlineValue getItem(int index) {
        return this.get(index);
    }

    @Override
    public Iterator<OutlineValue> iterator() {
        return this.items.iterator();
    }

    @Override
    public final OutlineValue remove(int index) {
        // The item is read before removal so the removed entry can be returned to the caller.
        OutlineValue result = this.items.getItemAt(index);
        this.items.removeAt(index);
        return result;
    }

    @Override
    public final int size() {
        return this.items.size();
    }

    @Override
    public boolean add(Object item) {
        // The cast throws ClassCastException for an item that is not an OutlineValue, before
        // anything is added.
        return this.add((OutlineValue)item);
    }

    @Override
    Object getObjectAt(int index) {
        return this.getItem(index);
    }

    IGenericList<OutlineValue> copyItems() {
        return new List<OutlineValue>(this.items);
    }

    @Override
    public void sort(Comparator comparator) {
        super.sort(comparator);
    }
}
