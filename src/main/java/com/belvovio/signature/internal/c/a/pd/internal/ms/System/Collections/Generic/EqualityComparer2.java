package com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

/// <summary>
///     Provides a base class for implementations of the <see cref="IEqualityComparer{T}"/> generic interface.
/// </summary>
@SerializableMarker
public abstract class EqualityComparer2<T> implements IEqualityComparer2<T> {

    @Override
    public abstract int getHashCode(T paramT);

    /// <summary>
    ///     When overridden in a derived class, determines whether two objects of type T are equal.
    /// </summary>
    /// <param name="x"> The first object of type T to compare. </param>
    /// <param name="y"> The second object of type T to compare. </param>
    /// <returns>
    ///     true if the specified objects are equal; otherwise, false.
    /// </returns>
    @Override
    public abstract boolean isEqual(T x, T y);

    /// <summary>
    ///     Default equality comparer based on <b>equals</b> and <b>hashCode</b>; null equals only null.
    /// </summary>
    @SerializableMarker
    public static final class DefaultEqualityComparer<T> extends EqualityComparer2<T> {
        @Override
        public int getHashCode(T obj) {
            // Null hashes to 0, matching isEqual, where null equals only null.
            if (obj == null)
                return 0;
            return obj.hashCode();
        }

        @Override
        public boolean isEqual(T x, T y) {
            if (x == null)
                return y == null;
            // A non-null x decides through its own equals, so the result follows whatever that
            // method returns, including whether it is symmetric.
            return x.equals(y);
        }
    }
}
