package com.belvovio.signature.internal.c.a.e.system.collections.generic;

/**
 * Keys that equalsT treats as equal must get equal hashCodeT values, because Dictionary compares
 * stored hashes first.
 */
public interface IGenericEqualityComparer<T> {
    /// <returns>Returns "true" if this pair can be considered equal; "false", otherwise.</returns>
    boolean equalsT(T x, T y);

    /// <returns>Returns a hash code for the specified instance.</returns>
    int hashCodeT(T obj);

    boolean equals(Object x, Object y);

    int hashCode(Object obj);
}
