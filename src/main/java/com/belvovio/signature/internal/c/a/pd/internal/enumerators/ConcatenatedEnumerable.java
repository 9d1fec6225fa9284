/*
 * Builds one enumerable out of several sources, each wrapped in a FilteredSelectEnumerator that
 * filters its elements and maps them to E. addSource appends to an internal list, and iterator()
 * hands that list to a ChainedEnumerator, so sources are read in the order they were added.
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumerators;

import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class ConcatenatedEnumerable<E> implements GenericList2<E> {
    private final GenericList<IEnumerator2<E>> enumerators = new GenericList<IEnumerator2<E>>();

    public ConcatenatedEnumerable() {
    }

    public ConcatenatedEnumerable(GenericList2<E> source) {
        this(source, null);
    }

    public ConcatenatedEnumerable(GenericList2<E> source, ValueGetter<E, Boolean> predicate) {
        this();

        // Identity mapper, so elements of a source of E pass through unchanged.
        this.addSource(source, new ValueGetter<E, E>() {
            @Override
            public E getValue(E o) {
                return o;
            }
        }, predicate);
    }

    public <T> void addSource(GenericList2<T> source, ValueGetter<T, E> mapper) {
        addSource(source, mapper, null);
    }

    public <T> void addSource(GenericList2<T> source, ValueGetter<T, E> mapper, ValueGetter<T, Boolean> predicate) {
        // A null predicate selects the two-argument constructor, which includes every element.
        FilteredSelectEnumerator<T, E> enumerator = predicate == null
                ? new FilteredSelectEnumerator<T, E>(source, mapper)
                : new FilteredSelectEnumerator<T, E>(source, mapper, predicate);
        enumerators.addItem(enumerator);
    }

    @Override
    public IEnumerator2<E> iterator() {
        // Each call wraps the same enumerator objects, so iterators from separate calls share
        // their position unless reset.
        return new ChainedEnumerator<E>(enumerators);
    }
}
