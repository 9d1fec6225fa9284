/*
 * Walks a source enumerable, skips the elements the predicate rejects, and passes the rest through
 * the mapper. It follows the protocol of ListEnumerator: hasNext moves to the next element and
 * next reads the current one. The source iterator comes through a Lazy, so the constructor itself
 * does not call source.iterator().
 */
package com.belvovio.signature.internal.c.a.pd.internal.enumerators;

import com.belvovio.signature.internal.c.a.pd.internal.functional.Lazy;
import com.belvovio.signature.internal.c.a.pd.internal.functional.Supplier;
import com.belvovio.signature.internal.c.a.pd.internal.functional.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

public class FilteredSelectEnumerator<T, E> implements IEnumerator2<E> {
    private final ValueGetter<T, E> mapper;
    private final ValueGetter<T, Boolean> predicate;
    private Lazy<IEnumerator2<T>> lazyEnumerator;

    public FilteredSelectEnumerator(final GenericList2<T> source, ValueGetter<T, E> mapper,
            ValueGetter<T, Boolean> predicate) {
        lazyEnumerator = new Lazy<IEnumerator2<T>>(new Supplier() {
            public IEnumerator2<T> createIterator() {
                return source.iterator();
            }

            @Override
            public Object invoke() {
                return createIterator();
            }
        });
        this.mapper = mapper;
        this.predicate = predicate;
    }

    public FilteredSelectEnumerator(final GenericList2<T> source, ValueGetter<T, E> mapper) {
        // Default predicate that accepts every element, used when no filter is given.
        this(source, mapper, new ValueGetter() {
            public Boolean isIncluded(T o) {
                return true;
            }

            @Override
            public Object getValue(Object o) {
                return isIncluded((T) o);
            }
        });
    }

    @Override
    public void dispose() {
        lazyEnumerator.getValue().dispose();
    }

    // Skips elements rejected by the predicate.
    @Override
    public boolean hasNext() {
        boolean hasNext = lazyEnumerator.getValue().hasNext();

        // The inner next() reads the element hasNext just moved to, and next() below reads it
        // again, so the inner enumerator must return the same element until hasNext is called. For
        // source 1, 2, 3 with an odd-only predicate, the first call lands on 1 and returns true;
        // the second lands on 2, rejects it, recurses and stops on 3.
        if (hasNext && !predicate.getValue(lazyEnumerator.getValue().next())) {
            return hasNext();
        }

        return hasNext;
    }

    @Override
    public void reset() {
        lazyEnumerator.getValue().reset();
    }

    @Override
    public E next() {
        // Maps the element the last successful hasNext stopped on.
        return mapper.getValue(lazyEnumerator.getValue().next());
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
