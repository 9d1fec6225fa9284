/*
 * Base for collections that keep their elements in a FloatListBuilder created with each instance
 * and forward size, iteration, copying and the synchronization queries to it. Each of these goes
 * through getCollection, so a subclass overriding it redirects all of them; copyTo also holds that
 * collection's monitor while copying.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public abstract class CollectionBase2 implements CellIterable, IDoubleTimeline {
    private FloatListBuilder collection = new FloatListBuilder();

    public int size() {
        return getCollection().size();
    }

    @Override
    public CellIterator iterator() {
        return getCollection().iterator();
    }

    /**
     * Constructs a new instance of <code>CollectionBase2</code>.
     */
    protected CollectionBase2() {
    }

    /**
     * Returns an underlying collection.
     *
     * @return The underlying collection.
     */
    protected FloatListBuilder getCollection() {
        return collection;
    }

    public void copyTo(ArrayHelper array, int index) {
        synchronized (getCollection()) {
            getCollection().copyTo(array, index);
        }
    }

    public Object getSyncRoot() {
        return getCollection().getSyncRoot();
    }

    public boolean isSynchronized() {
        return getCollection().isSynchronized();
    }
}
