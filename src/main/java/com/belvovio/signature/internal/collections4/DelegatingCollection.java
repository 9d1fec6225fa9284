/*
 * Abstract read-side base that exposes the count, copying, enumeration and synchronization details
 * of a protected ItemList. Subclasses fill the list through getStore.
 */
package com.belvovio.signature.internal.collections4;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

import java.util.Iterator;

@FormatInfoMarker
public abstract class DelegatingCollection implements IEnumerable2, SizedCollection {
    /**
     * Created once in the constructor and never replaced, so getStore never returns null.
     */
    private ItemList store;

    protected DelegatingCollection() {
        this.store = new ItemList();

    }

    // Properties
    protected ItemList getStore() {
        return this.store;
    }

    // Methods
    public void copyTo(DotNetArray array, int index) {
        // Holds the store object's own monitor while copying.
        synchronized (this.getStore()) {
            this.getStore().copyTo(array, index);
        }
    }

    public Object getSyncRoot() {
        return this.getStore().getSyncRoot();
    }

    public boolean isSynchronized() {
        return this.getStore().isSynchronized();
    }

    public IEnumerator2 getEnumerator() {
        return this.getStore().getEnumerator();
    }

    public int size() {
        return this.getStore().size();
    }

    @Override
    public Iterator iterator() {
        return getEnumerator();
    }
}
