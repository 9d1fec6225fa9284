/*
 * Keeps a synchronized list of TiffRasterWriter items that release() disposes of. It releases each
 * item, clears the list and marks the collection frozen, after which every mutating method here
 * throws ObjectDisposedException2 with the type name. Untyped entry points cast to
 * TiffRasterWriter and reuse the typed checks, so null items are refused with
 * ArgumentNullException2 by every path shown.
 */
package com.belvovio.signature.internal.codepages.internal.mail;

import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.b.internal.objectmodel.SynchronizedList;

import java.util.Iterator;

public final class TiffRasterWriterCollection extends SynchronizedList implements Releasable {
    /**
     * Flips to true once, inside release(), and is never reset.
     */
    private boolean frozen;

    TiffRasterWriterCollection() {
    }

    public void release() {
        // Guards against releasing items twice; MemoryUtil.release below still runs on each call.
        if (!frozen) {
            Iterator iterator = getEnumerator();
            while (iterator.hasNext()) {
                ((TiffRasterWriter) iterator.next()).release();
            }
            super.clear();
            frozen = true;
        }
        MemoryUtil.release(this);
    }

    /**
     * Empties the list unless frozen; once released, it throws rather than clearing.
     */
    protected void resolveSyncRoot() {
        if (frozen) {
            throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
        }
        super.clear();
    }

    public void insertItem(int index, TiffRasterWriter item) {
        if (frozen) {
            throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
        }
        if (item == null) {
            throw new ArgumentNullException2("item");
        }
        super.insert(index, item);
    }

    protected void removeItemAt(int index) {
        if (frozen) {
            throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
        }
        super.removeAt(index);
    }

    protected void setItem(int index, TiffRasterWriter item) {
        if (frozen) {
            throw new ObjectDisposedException2(ObjectTypes.typeOf(this).getName());
        }
        if (item == null) {
            throw new ArgumentNullException2("item");
        }
        super.setItem(index, item);
    }

    /**
     * The cast happens first, so a wrong type raises ClassCastException before the frozen and null
     * checks are reached.
     */
    @Override
    protected void setItem(int index, Object value) {
        setItem(index, (TiffRasterWriter) value);
    }

    @Override
    public void insert(int index, Object value) {
        insertItem(index, (TiffRasterWriter) value);
    }
}
