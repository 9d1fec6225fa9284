package com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

import java.util.Comparator;

/// <summary>
///     Provides a base class for implementations of the <see cref="IComparer{T}"/> generic interface.
/// </summary>
@SerializableMarker
public abstract class Comparer2<T> implements Comparator<T> {

    /**
     * One shared instance serves every T; getDefault returns it through an unchecked raw-type
     * conversion.
     */
    static Comparer2 Default;

    static {
        Default = new DefaultComparer<>();
    }

    @Override
    public abstract int compare(T x, T y);

    /// <summary>
    ///     Returns a default sort order comparer.
    /// </summary>
    /// <returns> The default instance of the <b>Comparer{T}</b> class. </returns>
    public static <T> Comparer2<T> getDefault() {
        return Default;
    }

    @SerializableMarker
    static final class DefaultComparer<T> extends Comparer2<T> {
        @Override
        public int compare(T x, T y) {
            // Null sorts before any non-null value, and two nulls compare equal.
            if (x == null) {
                return y == null ? 0 : -1;
            }

            if (y == null) {
                return 1;
            }

            if (x instanceof String && y instanceof String) {
                // Strings are ordered by the current culture's comparison rules, not by
                // String.compareTo.
                return CultureInfo2.currentCulture().compareInfo().compare((String) x, (String) y, 0L);
            }

            // Only x is checked for Comparable. If x is not Comparable, the call throws even when
            // y is.
            if (x instanceof Comparable) {
                return ((Comparable) x).compareTo(y);
            }

            throw new ArgumentException3("Neither 'x' nor 'y' implement Comparable");
        }
    }
}
