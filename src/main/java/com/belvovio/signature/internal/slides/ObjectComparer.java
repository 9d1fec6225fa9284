/*
 * Base equality comparer that handles nulls and leaves value comparison and hashing to subclasses
 * through equalsValues and hashValue. Two nulls are equal, a null against a value is unequal, and
 * null hashes to 0, so subclasses only ever receive non-null arguments. The Object overloads cast
 * to T unchecked and share the null rules of the typed overloads.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEqualityComparer;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

abstract class ObjectComparer<T, TComparer>
        implements IGenericEqualityComparer<T> {
    @Override
    public boolean equals(Object first, Object second) {
        if (first == null && second == null) {
            return true;
        }

        // Both operands are plain null checks, so the non-short-circuit | gives the same result;
        // reaching here means at most one argument is null.
        if (first == null | second == null) {
            return false;
        }

        return this.equalsValues((T) first, (T) second);
    }

    @Override
    public boolean equalsT(T first, T second) {
        if (first == null && second == null) {
            return true;
        }

        if (first == null | second == null) {
            return false;
        }

        T v1 = first;
        T v2 = second;

        return this.equalsValues(v1, v2);
    }

    /**
     * Same rule as hashCode(Object): null gives 0, and anything else goes to hashValue.
     */
    public final int safeHash(Object o) {
        if (ObjectUtils.referenceEquals(o, null)) {
            return 0;
        } else {
            return this.hashValue((T) o);
        }
    }
    @Override
    public int hashCodeT(T obj)
    {
        if (ObjectUtils.referenceEquals(obj, null))
            return 0 ;
        else
            return hashValue(obj);
    }
    @Override
    public int hashCode(Object obj)
    {
        if (ObjectUtils.referenceEquals(obj, null))
            return 0 ;
        else
            return hashValue((T)obj);
    }
    protected abstract boolean equalsValues(T first, T second);
    protected abstract int hashValue(T obj);

    /**
     * Helper for subclasses that hash members which may be null; null gives 0.
     */
    protected static <TObj> int hashOf(TObj obj) {
        if (ObjectUtils.referenceEquals(obj, null)) {
            return 0;
        } else {
            return obj.hashCode();
        }
    }

    public ObjectComparer() {
    }
}
