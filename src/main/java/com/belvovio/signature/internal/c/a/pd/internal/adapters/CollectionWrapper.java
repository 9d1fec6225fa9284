/*
 * Adapts a java.util.Collection to the ICollection2 interface by forwarding each operation to the
 * wrapped collection, so a change made through either side shows in the other. Iteration goes
 * through IteratorWrapper, and MapWrapper uses this class for its live key and value views.
 */
package com.belvovio.signature.internal.c.a.pd.internal.adapters;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

import java.util.Collection;

public class CollectionWrapper<E> implements ICollection2<E> {
    private Collection<E> collection;

    /**
     * Package-private, and the collection is kept by reference rather than copied.
     */
    CollectionWrapper(Collection<E> collection) {
        this.collection = collection;
    }

    @Override
    public int size() {
        return collection.size();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void addItem(E item) {
        collection.add(item);
    }

    @Override
    public void clear() {
        collection.clear();
    }

    @Override
    public boolean containsItem(E item) {
        return collection.contains(item);
    }

    @Override
    public void copyToTArray(E[] array, int index) {
        // Passes a toArray snapshot from offset 0, the target array from index, and size() as the
        // count, so the target needs room for size() elements after index.
        ArrayHelper.copy(ArrayHelper.wrap((Object) collection.toArray()), 0, ArrayHelper.wrap((Object) array), index, size());
    }

    @Override
    public boolean removeItem(E item) {
        return collection.remove(item);
    }

    @Override
    public IEnumerator2<E> iterator() {
        return new IteratorWrapper<E>(collection.iterator());
    }
}
