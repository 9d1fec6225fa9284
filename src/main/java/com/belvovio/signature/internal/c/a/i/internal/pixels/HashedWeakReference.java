/*
 * A weak reference whose hash is taken from the referent at construction, so it stays the same
 * after the referent is collected. Equality compares referents by identity, and a reference also
 * equals the plain referent object.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import java.lang.ref.WeakReference;

public class HashedWeakReference<T> extends WeakReference<T> {
    private int hash;

    public HashedWeakReference() {
        super(null);
    }

    public HashedWeakReference(T referent) {
        super(referent);
        // A null referent hashes to 0.
        hash = referent == null ? 0 : referent.hashCode();
    }

    public final T getTarget() {
        return super.get();
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof HashedWeakReference) {
            return get() == ((HashedWeakReference) obj).get();
        }

        // Lets a lookup with the plain object match a stored reference to it.
        return get() == obj;
    }
}
