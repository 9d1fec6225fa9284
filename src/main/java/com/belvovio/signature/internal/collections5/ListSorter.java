package com.belvovio.signature.internal.collections5;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.SortedSource;
import com.belvovio.signature.internal.c.a.i.internal.array.Comparison;
import com.belvovio.signature.internal.c.a.i.internal.comparers.ComparisonWrapper;
import com.belvovio.signature.internal.c.a.i.internal.functional.Delegates;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Comparator;

/**
 * Provides convenient extensions to {@link IGenericList} interface.
 */
public final class ListSorter {
    /**
     * Holds static methods only and is never instantiated.
     */
    private ListSorter() {
        
    }

    /**
     * Sorts a copy of the source list.
     *
     * @param source The source list.
     * @param comparison The sorting predicate.
     * @param <T> The type of single sorting element.
     * @return The sorted copy of {@code source} list.
     */
    public static <T> List<T> sortedCopy(IGenericList<T> source, Comparison<T> comparison) {
        // Only comparison is checked here; a null source is rejected by the overload below.
        if (comparison == null)
            throw new ArgumentNullException("comparison");

        return sortedCopy(source, new ComparisonWrapper(comparison));
    }

    /**
     * Sorts a copy of the source list.
     *
     * @param source The source list.
     * @param comparer The element comparer.
     * @param <T> The type of single sorting element.
     * @return The sorted copy of {@code source} list.
     */
    public static <T> List<T> sortedCopy(IGenericList<T> source, Comparator<T> comparer) {
        if (source == null)
            throw new ArgumentNullException("source");

        // Identity key, so elements are ordered by themselves through comparer.
        Delegates.Selector2<T, T> selector = new Delegates.Selector2<T, T>() {
            @Override
            public T select(T element) {
                return element;
            }
        };

        // The first item supplies both the key type and the element type, so source must hold at
        // least one element.
        SortedSource aCopy = new SortedSource<>(source.get_Item(0).getClass(), source.get_Item(0).getClass(), source, selector, comparer);
        return new List<T>(aCopy);
    }

}
