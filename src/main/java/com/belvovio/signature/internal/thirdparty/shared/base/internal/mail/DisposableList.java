/*
 * Holds ReleasableItem elements in a synchronized list that can be released once. The first
 * release call releases every element, empties the list and marks it disposed, and after that
 * every mutator throws ObjectDisposedException2. Inserts and replacements also reject null items.
 */
package com.belvovio.signature.internal.thirdparty.shared.base.internal.mail;

import com.belvovio.signature.internal.c.a.b.internal.objectmodel.SynchronizedList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;

import java.util.Iterator;

/**
 * Represents a disposable strongly typed list of objects that can be accessed by index.
 */
public final class DisposableList extends SynchronizedList implements Releasable {
    /**
     * Becomes true only at the end of the first release, and every mutating override checks it
     * first.
     */
    private boolean disposed;

    /**
     * The constructor is package-private, so only code in this package can create the list.
     */
    DisposableList() {
    }

    /**
     * Releases resource.
     */
    public void release() {
        // Elements are released and cleared only on the first call, but MemoryUtil.release(this)
        // runs on every call, including repeated ones.
        if (!disposed) {
            Iterator iterator = getEnumerator();
            while (iterator.hasNext()) {
                // Every element is treated as ReleasableItem, which holds because the Object
                // overloads below cast before inserting.
                ReleasableItem item = (ReleasableItem) iterator.next();
                item.release();
            }
            // The list is cleared before disposed is set, so releasing the elements happens while
            // the list is still usable.
            super.clear();
            disposed = true;
        }

        MemoryUtil.release(this);
    }

    protected void clearItems() {
        if (disposed) {
            throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
        }

        super.clear();
    }

    public void insert(int index, ReleasableItem item) {
        if (disposed) {
            throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
        }

        if (item == null) {
            throw new ArgumentNullException2("item");
        }

        super.insert(index, item);
    }

    protected void removeItem(int index) {
        if (disposed) {
            throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
        }

        super.removeAt(index);
    }

    protected void setItem(int index, ReleasableItem item) {
        if (disposed) {
            throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
        }

        if (item == null) {
            throw new ArgumentNullException2("item");
        }

        super.setItem(index, item);
    }

    /**
     * The cast sends the value to the typed overload, so a non-ReleasableItem throws
     * ClassCastException, while null passes the cast and is rejected there with
     * ArgumentNullException2.
     */
    @Override
    protected void setItem(int index, Object item) {
        setItem(index, (ReleasableItem) item);
    }

    @Override
    public void insert(int index, Object item) {
        insert(index, (ReleasableItem) item);
    }
}
