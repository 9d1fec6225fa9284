/*
 * Wraps an optional Comparator so that one object serves both as a java.util.Comparator and as an
 * equality comparer. Equality means compare returns zero, and hashing uses each object's own
 * hashCode.
 */
package com.belvovio.signature.internal.collections6;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.collections.Generic.IGenericEqualityComparer;

import java.util.Comparator;

public class ComparatorAdapter implements IGenericEqualityComparer, Comparator {
    private Comparator comparer;

    @SuppressWarnings({"rawtypes", "unchecked"})
    ComparatorAdapter(Comparator comparer) {
        this.comparer = comparer;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public int compare(Object a, Object b) {
        // The same reference, including two nulls, compares equal before any null check runs; a
        // single null then sorts before any non-null value.
        if (a == b)
            return 0;

        if (a == null)
            return -1;

        if (b == null)
            return 1;

        // Without a wrapped comparator, only the left operand's Comparable is tried, so a
        // non-Comparable left value throws even when the right one is Comparable.
        if (comparer != null)
            return comparer.compare(a, b);

        if(Comparable.class.isAssignableFrom(a.getClass()))
            return ((Comparable) a).compareTo(b);

        throw new ArgumentException("At least one object must implement java.lang.Comparable");
    }

    @Override
    public boolean equalsT(Object x, Object y) {
        return compare(x, y) == 0;
    }

    @Override
    public int hashCodeT(Object obj) {
        // Unlike equalsT, which accepts nulls, hashing rejects a null argument.
        if (obj == null)
            throw new ArgumentNullException("obj");

        return obj.hashCode();
    }

    @Override
    public boolean equals(Object x, Object y) {
        return equalsT(x, y);
    }

    @Override
    public int hashCode(Object obj) {
        return hashCodeT(obj);
    }

    public Comparator getComparer() {
        return comparer;
    }

}
