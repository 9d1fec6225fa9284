/*
 * Gives subclasses an ObjectList created in the constructor, and exposes its size, enumerator and
 * synchronization details. Only copyTo takes a lock, on the list object itself; size and iterator
 * call through without one.
 */
package com.belvovio.signature.internal.collections6;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.SerializableAttribute;
import com.belvovio.signature.internal.array.BaseArray;

/**
 *  Provides the abstract base class for a synchronized collection.
 */
@SerializableAttribute
abstract public class SynchronizedCollectionBase implements ICollection2, ISynchronized {
    private ObjectList collection;

    @Override
    public int size() {
        return getCollection().size();
    }

    @Override
    public IEnumerator2 iterator() {
        return getCollection().iterator();
    }

    protected SynchronizedCollectionBase() {
        this.collection = new ObjectList();
    }

    protected ObjectList getCollection() {
        return collection;
    }

    @Override
    public void copyTo(BaseArray array, int index) {
        synchronized (getCollection()) {
            getCollection().copyTo(array, index);
        }
    }

    @Override
    public Object getSyncRoot() {
        // Reports the list's own sync root and synchronization flag rather than values for this
        // wrapper.
        return getCollection().getSyncRoot();
    }

    @Override
    public boolean isSynchronized() {
        return getCollection().isSynchronized();
    }
}
