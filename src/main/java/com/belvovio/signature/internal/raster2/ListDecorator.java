/*
 * Wraps another IList2 and forwards each list operation unchanged to it. The wrapper's contents,
 * size, read-only and fixed-size flags and sync root are therefore those of the wrapped list. All
 * forwarding methods are final except iterator, which returns the wrapped list's enumerator
 * through getEnumerator.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.collections4.IList2;

import java.util.Iterator;

/**
 * Decorates a list, delegating all calls to the wrapped list.
 */
public class ListDecorator implements IList2 {
    /**
     * Protected so subclasses can reach the wrapped list directly; since the forwarding methods
     * are final, iterator is the only one they can override.
     */
    protected final IList2 inner;

    /**
     * No null check is made here, so a null inner list fails with NullPointerException on the
     * first forwarded call.
     */
    public ListDecorator(IList2 inner) {
        this.inner = inner;
    }

    @Override
    public final int add(Object value) {
        return inner.add(value);
    }

    @Override
    public final void clear() {
        inner.clear();
    }

    @Override
    public final boolean contains(Object value) {
        return inner.contains(value);
    }

    @Override
    public final int indexOf(Object value) {
        return inner.indexOf(value);
    }

    @Override
    public final void insert(int index, Object value) {
        inner.insert(index, value);
    }

    @Override
    public final boolean isReadOnly() {
        return inner.isReadOnly();
    }

    @Override
    public final boolean isFixedSize() {
        return inner.isFixedSize();
    }

    @Override
    public final Object get(int index) {
        return inner.get(index);
    }

    @Override
    public final void set(int index, Object value) {
        inner.set(index, value);
    }

    @Override
    public final void removeValue(Object value) {
        inner.removeValue(value);
    }

    @Override
    public final void removeAt(int index) {
        inner.removeAt(index);
    }

    @Override
    public final void copyTo(DotNetArray array, int arrayIndex) {
        inner.copyTo(array, arrayIndex);
    }

    @Override
    public final int size() {
        return inner.size();
    }

    @Override
    public final boolean isSynchronized() {
        return inner.isSynchronized();
    }

    @Override
    public final Object getSyncRoot() {
        return inner.getSyncRoot();
    }

    @Override
    public final IEnumerator2 getEnumerator() {
        return inner.getEnumerator();
    }

    /**
     * Goes through getEnumerator, so a for-each loop over the decorator walks the wrapped list's
     * enumerator.
     */
    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
