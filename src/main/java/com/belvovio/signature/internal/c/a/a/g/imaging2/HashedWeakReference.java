/*
 * A weak reference that stores its referent's hash code at construction, so hashCode stays the
 * same after the referent is collected. equals compares referents by identity, either against
 * another such reference's referent or against a bare object.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import java.lang.ref.WeakReference;

public class HashedWeakReference<T> extends WeakReference<T> {
    private int hash;

    public HashedWeakReference() {
        super(null);
    }

    public HashedWeakReference(T t) {
        super(t);
        this.hash = (t == null) ? 0 : t.hashCode();
    }

    public final T getReferent() {
        return super.get();
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj instanceof HashedWeakReference) {
            return this.get() == ((HashedWeakReference) obj).get();
        }

        return this.get() == obj;
    }
}
