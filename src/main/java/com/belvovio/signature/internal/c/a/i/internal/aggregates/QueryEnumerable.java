/*
 * Wraps a source IGenericEnumerable together with a recorded element type and a list of pending
 * disposables, and offers LINQ-style operators over it. Operators such as where, select, take,
 * skip, cast and selectMany return a new QueryEnumerable around a wrapper enumerator, so queries
 * compose lazily as a chain of wrappers. Terminal operations such as first, last, count, toList
 * and toArray then pull items through that chain. The wrappers open their source iterator when
 * constructed and return themselves from iterator(), so a built chain is single-pass unless reset.
 * Disposables registered with addDisposable go to the next enumerator handed out by iterator(),
 * and cast, ofType, skip and selectMany pass them on to the query they return.
 */
package com.belvovio.signature.internal.c.a.i.internal.aggregates;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.platform.dotnet.runtime.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.platform.dotnet.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.DateTimeType;
import com.belvovio.signature.internal.array.NullableChecks;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.generic.Comparer2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.linq.SelectManyEnumerable;
import com.belvovio.signature.internal.platform.dotnet.runtime.internal.functions.Delegates;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.platform.dotnet.runtime.system.IDisposable;
import com.belvovio.signature.internal.platform.dotnet.runtime.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.platform.dotnet.runtime.system.collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.platform.dotnet.runtime.system.collections.Generic.List;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

/// <summary>
/// Defines the *query* extension methods for an IGenericEnumerable object.
/// </summary>
@SuppressWarnings("unchecked")
public final class QueryEnumerable<T> implements IGenericEnumerable<T> {

    /**
     * Element type recorded for the query; the default-returning methods, toArray, min and the
     * cast and ofType shortcuts all read it, so it must describe the items the source actually
     * yields.
     */
    private final Class elementType;
    private final IGenericEnumerable<T> source;
    /**
     * Disposables waiting to be attached to the next enumerator; queries built with the
     * two-argument constructor start with an empty list.
     */
    private DisposableList disposables = new DisposableList();

    /// <summary>
    /// Initializes a new instance of the <see cref="QueryEnumerable{T}"/> class.
    /// </summary>
    /// <param name="elementType">Type of the element.</param>
    /// <param name="source">The source.</param>
    public QueryEnumerable(Class<T> elementType, IGenericEnumerable<T> source) {
        this.elementType = elementType;
        this.source = source;
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="QueryEnumerable{T}"/> class.
    /// </summary>
    /// <param name="elementType">Type of the element.</param>
    /// <param name="source">The source.</param>
    /// <param name="disposables">An external Disposables object containing disposables attached to the query</param>
    public QueryEnumerable(Class<T> elementType, IGenericEnumerable<T> source, DisposableList disposables) {
        this.elementType = elementType;
        this.source = source;
        // The caller's list object is kept by reference, not copied, so additions made through
        // either side show up in both; it must not be null because iterator() and the operators
        // that pass disposables on read it.
        this.disposables = disposables;
    }

    /* Projection Methods */

    /// <summary>
    /// Corresponds to the LINQ Select method.
    /// </summary>
    /// <typeparam name="TTo">The type of the to.</typeparam>
    /// <param name="selector">The selector.</param>
    public <TTo> QueryEnumerable<TTo> select(final Delegates.Selector2<T, TTo> selector) {
        // The result records this query's current element type rather than TTo, so default values
        // and arrays built from it follow the source type; selectAs takes the type explicitly.
        // Pending disposables stay on this query and are not handed to the result.
        return new QueryEnumerable<TTo>(elementType, new SelectEnumerable<T, TTo>(this.source, selector));
    }

    /// <summary>
    /// Corresponds to the LINQ Select method, with the element type of the result given explicitly.
    /// </summary>
    /// <typeparam name="TTo">The targetType</typeparam>
    /// <param name="targetType">Type of the result elements.</param>
    /// <param name="selector">A function which maps the values of the original enumerable to the new enumerable.</param>
    /// <returns>An enumerable for which the elementType is known.</returns>
    public <TTo> QueryEnumerable<TTo> selectAs(Class<TTo> targetType, final Delegates.Selector2<T, TTo> selector) {
        // Same chain as select, but the result records targetType, which cast and ofType use so
        // that later default values and arrays have the new type.
        return new QueryEnumerable<TTo>(targetType, new SelectEnumerable<T, TTo>(this.source, selector));
    }

    /* Restriction Methods */

    /// <summary>
    /// Corresponds to the LINQ Where method.
    /// </summary>
    /// <param name="predicate">A function to test each element for a condition.</param>
    /// <returns>An QueryEnumerable object which contains elements from the input sequence satisfying the given predicate condition.</returns>
    public QueryEnumerable<T> where(final Delegates.Selector2<T, Boolean> predicate) {
        // A null predicate is rejected while the query is being built, not later when items are
        // pulled.
        if (predicate == null)
            throw new ArgumentNullException(predicateName);

        return new QueryEnumerable<T>(elementType, new WhereEnumerable<T>(this.source, predicate));
    }

    /**
     * Filtering wrapper that is its own enumerator: iterator() returns this, so two iterations
     * over the same instance share one position.
     */
    private static class WhereEnumerable<T> implements IGenericEnumerable<T>, IGenericEnumerator<T> {
        private final Delegates.Selector2<T, Boolean> predicate;
        private final IGenericEnumerator<T> source;

        WhereEnumerable(IGenericEnumerable<T> source, Delegates.Selector2<T, Boolean> predicate) {
            this.predicate = predicate;
            // The source iterator is opened here, so building the query already calls iterator()
            // on the source.
            this.source = source.iterator();
        }

        public final T next() {
            return source.next();
        }

        public final boolean hasNext() {
            // Pulls items from the source and tests each with the predicate until one passes or
            // the source runs out; every call advances the source, so calling hasNext twice in a
            // row consumes more items.
            while (source.hasNext()) {
                T item = source.next();
                if (predicate.invoke(item))
                    return true;
            }

            return false;
        }

        public final void reset() {
            // Only the source is rewound; the predicate keeps no state of its own.
            source.reset();
        }

        public final IGenericEnumerator<T> iterator() {
            return this;
        }

        public final void dispose() {
            source.dispose();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Projection wrapper built like WhereEnumerable; the selector runs lazily, once per next call,
     * so a selector with side effects sees items only as they are pulled.
     */
    private static class SelectEnumerable<T, TTo> implements IGenericEnumerable<TTo>, IGenericEnumerator<TTo> {
        private final Delegates.Selector2<T, TTo> selector;
        private final IGenericEnumerator<T> source;

        SelectEnumerable(IGenericEnumerable<T> source, Delegates.Selector2<T, TTo> selector) {
            this.selector = selector;
            this.source = source.iterator();
        }

        public final TTo next() {
            return selector.invoke(source.next());
        }

        public final boolean hasNext() {
            // hasNext passes straight through, so a projection never changes the number of items.
            return source.hasNext();
        }

        public final void reset() {
            source.reset();
        }

        public final IGenericEnumerator<TTo> iterator() {
            return this;
        }

        public final void dispose() {
            source.dispose();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public float medianFloat(Delegates.Selector2<T, Float> function) {
        // Projects each item with the function and hands the lazy projected query to Aggregates,
        // which does the traversal; the same pattern is used by every typed average, sum, min and
        // max below.
        return Aggregates.medianFloat(this.select(function));
    }

    public double medianDouble(Delegates.Selector2<T, Double> function) {
        return Aggregates.medianDouble(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Average method.
    /// </summary>
    /// <param name="function">The function.</param>
    public float averageFloat(Delegates.Selector2<T, Float> function) {
        return Aggregates.averageFloat(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Average method.
    /// </summary>
    /// <param name="function">The function.</param>
    public double averageDouble(Delegates.Selector2<T, Double> function) {
        return Aggregates.averageDouble(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Cast method.
    /// </summary>
    /// <typeparam name="TTo">The target type of the cast operation.</typeparam>
    /// <returns>An QueryEnumerable that has the target type as elementType.</returns>
    public <TTo> QueryEnumerable<TTo> cast(Class<TTo> targetType) {
        // if the enumerable is already typed we can perform the cast very easily
        // Before we do that make sure that the types are compatible

        IGenericEnumerable typedSource = TypeHelper.tryCast(this.source, IGenericEnumerable.class);

        // Fast path when the recorded type equals targetType or is a subtype of it: the same
        // source is rewrapped with the new type and no per-item work is done. For example, a
        // String query cast to Object takes this path. The result receives the pending disposables
        // from snapshotAndClear.
        if (typedSource != null && (elementType.equals(targetType) || targetType.isAssignableFrom(elementType))) {
            QueryEnumerable<TTo> qe = new QueryEnumerable<TTo>(targetType, typedSource);
            qe.disposables = this.disposables.snapshotAndClear();
            return qe;
        }

        // Otherwise we're converting the type.
        AbstractType th = TypeHelper.getType(elementType);
        // Conversion path for unrelated types: items of a primitive recorded type are converted
        // one by one with Convert2.changeType under the invariant culture, so the outcome does not
        // depend on the current culture.
        if (th.isPrimitive()) {
            // Primitive values go through the type converter

            final AbstractType[] types = new AbstractType[]{TypeHelper.getType(targetType)};

            // The target AbstractType is resolved once here, outside the per-item call, and
            // captured by the selector.
            return this.selectAs(targetType, new Delegates.Selector2<T, TTo>() {
                @Override
                public TTo invoke(T arg) {
                    return (TTo) Convert2.changeType(arg, types[0], CultureInfo2.getInvariantCulture());
                }
            });
        } else {
            // Otherwise the values are cast as they are
            return this.selectAs(targetType, new Delegates.Selector2<T, TTo>() {
                @Override
                public TTo invoke(T arg) {
                    // Unchecked cast: with erasure no check happens here, so an incompatible item
                    // surfaces as a ClassCastException only where the caller uses it as TTo.
                    return (TTo) arg;
                }
            });
        }
    }

    /// <summary>
    /// Corresponds to the LINQ OfType method.
    /// </summary>
    /// <typeparam name="TTo">The type to which the selection has to be performed</typeparam>
    /// <returns>A new QueryEnumerable for which the element type is <typeparamref name="TTo"/></returns>
    public <TTo> QueryEnumerable<TTo> ofType(final Class<TTo> type) {
        IGenericEnumerable alreadyTypedSource = this.source;

        // When the recorded type already fits, the source is reused unfiltered and the pending
        // disposables are passed along; this relies on the recorded type and does not inspect
        // individual items.
        if (alreadyTypedSource != null && (this.elementType.equals(type) || type.isAssignableFrom(elementType))) {
            return new QueryEnumerable<TTo>(type, alreadyTypedSource, this.disposables.snapshotAndClear());
        } else {
            // Otherwise items are filtered by their runtime class and then cast; for example, with
            // type Number an Integer item passes, while null items and String items are dropped.
            return this.where(new Delegates.Selector2() {
                public Boolean matches(T arg) {
                    return arg != null && type.isAssignableFrom(arg.getClass());
                }

                @Override
                public Object invoke(Object obj) {
                    // Raw Selector2 adapter: invoke casts the argument and forwards it to matches,
                    // which holds the actual filtering rule.
                    return matches((T) obj);
                }
            }).cast(type);
        }
    }

    public T first() {
        // Arrays are read by index without opening an enumerator; other sources take the first
        // item of a fresh iterator. Either way an empty sequence throws ArgumentException with
        // emptyMessage.
        if (TypeHelper.is(this.source, BaseArray.class)) {
            BaseArray arr = (BaseArray) TypeHelper.cast(this.source, BaseArray.class);
            // The count is checked before indexing, so an empty array gets the same exception as
            // an empty enumerator.
            if (arr.getCount() == 0)
                throw new ArgumentException(emptyMessage);
            else
                return (T) arr.getFirstIndex(0);
        } else {
            IGenericEnumerator<T> e = this.source.iterator();

            try {
                if (e.hasNext())
                    return e.next();

                throw new ArgumentException(emptyMessage);
            } finally {
                // The finally block also runs on the return path, so the enumerator is disposed
                // whether an item was found, the sequence was empty or an exception was thrown;
                // the same pattern recurs in the methods below.
                if (TypeHelper.isInstanceOf(e, IDisposable.class)) {
                    IDisposable disposable = (IDisposable) e;
                    disposable.dispose();
                }
            }
        }
    }

    /**
     * Returns the first item whose predicate holds and stops early; if none does,
     * ArgumentException is thrown and the enumerator is still disposed by the finally block.
     */
    public T firstWhere(final Delegates.Selector2<T, Boolean> predicate) {
        if (predicate == null)
            throw new ArgumentNullException(predicateName);

        IGenericEnumerator<T> e = this.source.iterator();

        try {
            while (e.hasNext()) {
                T item = e.next();
                if (predicate.invoke(item))
                    return item;
            }

            throw new ArgumentException("Enumerable doesn't contain the item you are looking for");
        } finally {
            if (TypeHelper.isInstanceOf(e, IDisposable.class)) {
                IDisposable disposable = (IDisposable) e;
                disposable.dispose();
            }
        }
    }

    /**
     * Like first, but an empty sequence yields TypeHelper.getDefaultValue for the recorded element
     * type instead of throwing, so a caller cannot tell an empty sequence from one whose first
     * item equals that default.
     */
    public T firstOrDefault() {
        if (TypeHelper.is(this.source, BaseArray.class)) {
            BaseArray arr = (BaseArray) TypeHelper.cast(this.source, BaseArray.class);
            if (arr.getCount() == 0)
                return (T) TypeHelper.getDefaultValue(elementType);
            else
                return (T) arr.getFirstIndex(0);
        } else {
            IGenericEnumerator<T> e = this.source.iterator();

            try {
                if (e.hasNext())
                    return e.next();

                return (T) TypeHelper.getDefaultValue(elementType);
            } finally {
                if (TypeHelper.isInstanceOf(e, IDisposable.class)) {
                    IDisposable disposable = (IDisposable) e;
                    disposable.dispose();
                }
            }
        }
    }

    public T firstWhereOrDefault(Delegates.Selector2<T, Boolean> predicate) {
        if (predicate == null)
            throw new ArgumentNullException(predicateName);

        IGenericEnumerator<T> e = this.source.iterator();

        try {
            while (e.hasNext()) {
                T item = e.next();
                if (predicate.invoke(item))
                    return item;
            }

            // With no match, the default for the recorded element type is returned instead of an
            // exception.
            return (T) TypeHelper.getDefaultValue(elementType);
        } finally {
            if (TypeHelper.isInstanceOf(e, IDisposable.class)) {
                IDisposable disposable = (IDisposable) e;
                disposable.dispose();
            }
        }
    }

    /**
     * Arrays index the last slot at count minus one; other sources must be walked to the end,
     * keeping the latest item seen.
     */
    public T last() {
        if (TypeHelper.is(this.source, BaseArray.class)) {
            BaseArray arr = (BaseArray) TypeHelper.cast(this.source, BaseArray.class);
            if (arr.getCount() == 0)
                throw new ArgumentException(emptyMessage);
            else
                return (T) arr.getFirstIndex(arr.getCount() - 1);
        } else {
            // The hit flag, not the value of lastItem, decides emptiness, so an item that happens
            // to equal the default value still counts as found.
            boolean hit = false;
            T lastItem = (T) TypeHelper.getDefaultValue(elementType);

            IGenericEnumerator<T> e = this.source.iterator();
            try {
                while (e.hasNext()) {
                    T item = e.next();
                    hit = true;
                    lastItem = item;
                }
            } finally {
                if (TypeHelper.isInstanceOf(e, IDisposable.class)) {
                    IDisposable disposable = (IDisposable) e;
                    disposable.dispose();
                }
            }

            // Checked after the finally block, so the enumerator is already disposed when the
            // empty-sequence exception is thrown.
            if (!hit)
                throw new ArgumentException(emptyMessage);

            return lastItem;
        }
    }

    public T lastWhere(Delegates.Selector2<T, Boolean> predicate) {
        if (predicate == null)
            throw new ArgumentNullException(predicateName);

        boolean hit = false;
        T lastItem = (T) TypeHelper.getDefaultValue(elementType);

        IGenericEnumerator<T> e = this.source.iterator();
        try {
            while (e.hasNext()) {
                T item = e.next();
                // Every matching item overwrites lastItem, so the last match wins; for the
                // predicate x > 1 over 3, 1, 2, item 3 matches, 1 does not, and 2 replaces 3,
                // giving 2.
                if (predicate.invoke(item)) {
                    hit = true;
                    lastItem = item;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(e, IDisposable.class)) {
                IDisposable disposable = (IDisposable) e;
                disposable.dispose();
            }
        }

        if (!hit)
            throw new ArgumentException("Enumerable doesn't contain the item you are looking for");

        return lastItem;
    }

    /**
     * No hit flag is needed here: lastItem starts at the default and is only replaced by real
     * items.
     */
    public T lastOrDefault() {
        if (TypeHelper.is(this.source, BaseArray.class)) {
            BaseArray arr = (BaseArray) TypeHelper.cast(this.source, BaseArray.class);
            if (arr.getCount() == 0)
                return (T) TypeHelper.getDefaultValue(elementType);
            else
                return (T) arr.getFirstIndex(arr.getCount() - 1);
        } else {
            T lastItem = (T) TypeHelper.getDefaultValue(elementType);

            IGenericEnumerator<T> e = this.source.iterator();

            try {
                while (e.hasNext()) {
                    T item = e.next();
                    lastItem = item;
                }
            } finally {
                if (TypeHelper.isInstanceOf(e, IDisposable.class)) {
                    IDisposable disposable = (IDisposable) e;
                    disposable.dispose();
                }
            }

            return lastItem;
        }
    }

    public T lastWhereOrDefault(Delegates.Selector2<T, Boolean> predicate) {
        if (predicate == null)
            throw new ArgumentNullException(predicateName);

        // With no match, lastItem stays at the default for the recorded element type.
        T lastItem = (T) TypeHelper.getDefaultValue(elementType);

        IGenericEnumerator<T> e = this.source.iterator();

        try {
            while (e.hasNext()) {
                T item = e.next();
                if (predicate.invoke(item)) {
                    lastItem = item;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(e, IDisposable.class)) {
                IDisposable disposable = (IDisposable) e;
                disposable.dispose();
            }
        }

        return lastItem;
    }

    /* Partitioning Methods */

    /// <summary>
    /// Corresponds to the LINQ Skip method.
    /// </summary>
    /// <param name="count">The number of elements to bypass before returning the remaining elements.</param>
    /// <returns>An QueryEnumerable object that contains the elements that occur after the specified index in the input sequence.</returns>
    public QueryEnumerable<T> skip(int count) {
        // The pending disposables go into the Skip wrapper, which disposes them in its own
        // dispose, and the returned query starts with an empty list. The skipped items are
        // consumed as soon as skip is called, not on the first iteration.
        return new QueryEnumerable<T>(elementType, new Skip<T>(this.source, count, this.disposables.snapshotAndClear()));
    }

    public QueryEnumerable<T> take(int count) {
        // Pending disposables stay on this query and are not handed to the result.
        return new QueryEnumerable<T>(elementType, new Take<T>(this.source, count));
    }

    /**
     * Limiting wrapper that counts hasNext calls, not items delivered: each hasNext below the
     * limit increments count before asking the source, so callers must pair each next with exactly
     * one hasNext.
     */
    private static class Take<T> implements IGenericEnumerable<T>, IGenericEnumerator<T> {
        private final IGenericEnumerator<T> source;
        private final int limit;
        private int count;

        Take(IGenericEnumerable<T> source, int limit) {
            this.source = source.iterator();
            this.limit = limit;
            resetCount();
        }

        public final T next() {
            return source.next();
        }

        public final boolean hasNext() {
            // With limit 2, the first hasNext sets count to 1 and the second to 2, and the third
            // finds count equal to the limit and returns false without touching the source. A
            // limit of zero or less yields nothing.
            if (count >= limit)
                return false;
            count++;
            return source.hasNext();
        }

        /**
         * The source and the counter are rewound together, so a second pass gets the same limit.
         */
        public final void reset() {
            source.reset();
            resetCount();
        }

        public final IGenericEnumerator<T> iterator() {
            return this;
        }

        public final void dispose() {
            source.dispose();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private void resetCount() {
            count = 0;
        }
    }

    /**
     * Skipping wrapper that also owns the disposables passed to it by QueryEnumerable.skip.
     */
    private static class Skip<T> implements IGenericEnumerable<T>, IGenericEnumerator<T> {
        private final IGenericEnumerator<T> source;
        private final int skipCount;
        private final DisposableList disposables;

        Skip(IGenericEnumerable<T> source, int skipCount, DisposableList disposables) {
            this.source = source.iterator();
            this.skipCount = skipCount;
            this.disposables = disposables;
            // Called from the constructor, so the first skipCount items are read at the moment
            // skip() is called.
            skipItems();
        }

        public final T next() {
            return source.next();
        }

        public final boolean hasNext() {
            return source.hasNext();
        }

        public final void reset() {
            source.reset();
            // After a rewind the same items must be skipped again; otherwise the second pass would
            // start at the very first item.
            skipItems();
        }

        public final IGenericEnumerator<T> iterator() {
            return this;
        }

        public final void dispose() {
            // Owned disposables are disposed before the source, and the list is cleared afterwards
            // so a second dispose call does not repeat them.
            for (IDisposable disposable : this.disposables.items) {
                disposable.dispose();
            }
            this.disposables.items.clear();
            source.dispose();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        private void skipItems() {
            int skipItems = this.skipCount;

            // Runs skipCount times even after the source is exhausted, checking hasNext each time
            // so next is never called past the end; a count of zero or less skips nothing.
            // Skipping 2 over a, b, c consumes a and b and leaves c.
            while (skipItems-- > 0) {
                if (source.hasNext())
                    source.next();
            }
        }
    }

    /* Projection Methods */

    /// <summary>
    /// Corresponds to the LINQ SelectMany method.
    /// </summary>
    /// <typeparam name="TTo">The target type.</typeparam>
    /// <param name="toElementType">Type of to element.</param>
    /// <param name="selector">The selector. This method will be called for each element of the source enumerable.</param>
    /// <returns>A new QueryEnumerable containing all the values returned by the selector.</returns>
    public <TTo> QueryEnumerable<TTo> selectMany(Class<TTo> toElementType, Delegates.Selector2<T, IGenericEnumerable<TTo>> selector) {
        // A null selector is rejected while the query is being built.
        if (selector == null)
            throw new ArgumentNullException("selector");

        // The result records toElementType and receives this query's pending disposables from
        // snapshotAndClear.
        final QueryEnumerable q = new QueryEnumerable<TTo>(toElementType, new SelectManyEnumerable<T, TTo>(this.source, selector));
        q.disposables = this.disposables.snapshotAndClear();
        return (QueryEnumerable<TTo>) q;
    }

    /* Aggregation Methods */

    /// <summary>
    /// Corresponds to the LINQ Sum method.
    /// </summary>
    /// <param name="function">The function.</param>
    public Long sumLong(Delegates.Selector2<T, Long> function) {
        // The projection built by select does not carry the pending disposables; they stay on this
        // query.
        return Aggregates.sumLong(this.select(function));
    }

    public Double sumDouble(Delegates.Selector2<T, Double> function) {
        return Aggregates.sumDouble(this.select(function));
    }

    public DateTimeType sum(Delegates.Selector2<T, DateTimeType> function) {
        return Aggregates.sumDecimal(this.select(function));
    }

    public int sumInt(Delegates.Selector2<T, Integer> function) {
        return Aggregates.sumInt(this.select(function));
    }

    public float sumFloat(Delegates.Selector2<T, Float> function) {
        return Aggregates.sumFloat(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Min method.
    /// </summary>
    /// <param name="function">The function.</param>
    public int minInt(Delegates.Selector2<T, Integer> function) {
        return Aggregates.minInt(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Min method.
    /// </summary>
    /// <param name="function">The function.</param>
    public long minLong(Delegates.Selector2<T, Long> function) {
        return Aggregates.minLong(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Min method.
    /// </summary>
    /// <param name="function">The function.</param>
    public double minDouble(Delegates.Selector2<T, Double> function) {
        return Aggregates.minDouble(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Min method.
    /// </summary>
    /// <param name="function">The function.</param>
    public float minFloat(Delegates.Selector2<T, Float> function) {
        return Aggregates.minFloat(this.select(function));
    }

    // Primitive element types use the typed aggregates, all others the default comparer
    public T min() {
        // Dispatch compares against the primitive class objects only, so a query whose recorded
        // type is Integer.class rather than int.class falls through to the comparer path. Typed
        // results are boxed back to T.
        if (elementType == int.class) {
            return (T) Integer.valueOf(Aggregates.minInt((IGenericEnumerable) this.source));
        }
        if (elementType == long.class) {
            return (T) Long.valueOf(Aggregates.minLong((IGenericEnumerable) this.source));
        }
        if (elementType == float.class) {
            return (T) Float.valueOf(Aggregates.minFloat((IGenericEnumerable) this.source));
        }
        if (elementType == double.class) {
            return (T) Double.valueOf(Aggregates.minDouble((IGenericEnumerable) this.source));
        }
        return min(Comparer2.getDefault());
    }

    /**
     * Null comparers are rejected before any item is read.
     */
    public T min(Comparer2<T> comparer) {
        if (comparer == null)
            throw new ArgumentNullException("comparer", "comparer is null.");

        return Aggregates.min(elementType, this.source, (Comparator) comparer);
    }

    /// <summary>
    /// Corresponds to the LINQ Max method.
    /// </summary>
    /// <param name="function">The function.</param>
    public Integer maxInt(Delegates.Selector2<T, Integer> function) {
        return Aggregates.maxInt(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Max method.
    /// </summary>
    /// <param name="function">The function.</param>
    public long maxLong(Delegates.Selector2<T, Long> function) {
        return Aggregates.maxLong(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Max method.
    /// </summary>
    /// <param name="function">The function.</param>
    public float maxFloat(Delegates.Selector2<T, Float> function) {
        return Aggregates.maxFloat(this.select(function));
    }

    /// <summary>
    /// Corresponds to the LINQ Max method.
    /// </summary>
    /// <param name="function">The function.</param>
    public double maxDouble(Delegates.Selector2<T, Double> function) {
        return Aggregates.maxDouble(this.select(function));
    }

    // Primitive types use the typed aggregates, all others the default comparer
    public T max(Class<?> type) {
        // Dispatch uses the type argument, not the recorded element type; any other class, boxed
        // ones included, goes to the default comparer.
        if (type == int.class) {
            return (T) Integer.valueOf(Aggregates.maxInt((IGenericEnumerable) this.source));
        }
        if (type == long.class) {
            return (T) Long.valueOf(Aggregates.maxLong((IGenericEnumerable) this.source));
        }
        if (type == float.class) {
            return (T) Float.valueOf(Aggregates.maxFloat((IGenericEnumerable) this.source));
        }
        if (type == double.class) {
            return (T) Double.valueOf(Aggregates.maxDouble((IGenericEnumerable) this.source));
        }
        return max(Comparer2.getDefault());
    }

    public T max(Comparer2<T> comparer) {
        if (comparer == null)
            throw new ArgumentNullException("comparer", "comparer is null.");

        // The comparer is passed straight through with the recorded element type, so an explicit
        // comparer bypasses the primitive dispatch of max(Class).
        return Aggregates.max(elementType, this.source, comparer);
    }

    public DateTimeType maxOf(Delegates.Selector2<T, DateTimeType> function) {
        return Aggregates.minDecimalValue(this.select(function));
    }

    /* Utility Methods */

    public boolean anyMatch(final Delegates.Selector2<T, Boolean> predicate) {
        // Stops at the first match and returns true; an empty sequence returns false.
        if (predicate == null)
            throw new ArgumentNullException(predicateName);

        Iterator<T> iterator = this.source.iterator();
        try {
            while (iterator.hasNext()) {
                T item = iterator.next();
                if (predicate.invoke(item))
                    return true;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        return false;
    }

    /**
     * Stops at the first failing item; an empty sequence returns true because the loop body never
     * runs.
     */
    public boolean all(Delegates.Selector2<T, Boolean> predicate) {
        if (predicate == null)
            throw new ArgumentNullException(predicateName);

        Iterator<T> iterator = this.source.iterator();
        try {
            while (iterator.hasNext()) {
                T item = iterator.next();
                if (!predicate.invoke(item))
                    return false;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        return true;
    }

    public boolean any() {
        // Arrays answer from their count; other sources answer from hasNext on a fresh iterator,
        // and next is never called.
        if (TypeHelper.is(this.source, BaseArray.class)) {
            BaseArray arr = (BaseArray) TypeHelper.cast(this.source, BaseArray.class);
            return arr.getCount() > 0;
        } else {
            Iterator<T> iter = this.source.iterator();
            return iter.hasNext();
        }
    }

    public int count() {
        // Cheapest answer first: the array count, then the List size, and only then a full walk
        // that counts each next call.
        if (TypeHelper.is(this.source, BaseArray.class)) {
            BaseArray arr = (BaseArray) TypeHelper.cast(this.source, BaseArray.class);
            return arr.getCount();
        } else {
            if (TypeHelper.is(this.source, List.class))
                return ((List) this.source).size();

            int i = 0;
            Iterator<T> iter = this.source.iterator();
            while (iter.hasNext()) {
                iter.next();
                i++;
            }
            return i;
        }
    }

    /**
     * Every item is tested, with no early exit, and the enumerator is disposed in the finally
     * block.
     */
    public int countWhere(Delegates.Selector2<T, Boolean> predicate) {
        if (predicate == null)
            throw new ArgumentNullException(predicateName);

        int i = 0;
        Iterator<T> iterator = this.source.iterator();
        try {
            while (iterator.hasNext()) {
                T current = iterator.next();
                if (predicate.invoke(current))
                    i++;
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        return i;
    }

    public NullableChecks<DateTimeType> orderBy(Delegates.Selector2<T, DateTimeType> comparator) {
        return Aggregates.sumNullableDecimal(this.select(comparator));
    }

    public <TAccumulate, TResult> TResult aggregateWithResult(final TAccumulate init, Delegates.Accumulator<TAccumulate, T, TAccumulate> accumulator, Delegates.Selector2<TAccumulate, TResult> selector) {
        return Aggregates.aggregateWithResult(this.source, init, accumulator, selector);
    }

    /* Query Execution Method */

    /// <summary>
    /// Executes this instance and returns the results as a list
    /// </summary>
    /// <returns>The list with all the elements of the query</returns>
    public List<T> toList() {
        // Drains the source in order into a new List and disposes the enumerator in the finally
        // block, even if reading an item fails.
        List<T> list = new List<T>();

        Iterator<T> iterator = this.source.iterator();
        try {
            while (iterator.hasNext())
                list.addItem(iterator.next());
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        return list;
    }

    /// <summary>
    /// Executes this instance and returns the results as an array
    /// </summary>
    /// <returns>A new array with all the element of the query inside</returns>
    public T[] toArray() {
        // Three strategies: arrays are copied into a new array of the recorded element type sized
        // to their count, Lists fill an array sized to their size, and any other source is first
        // drained into a temporary List.
        if (TypeHelper.is(this.source, BaseArray.class)) {
            BaseArray arr = (BaseArray) TypeHelper.cast(this.source, BaseArray.class);
            int length = arr.getCount();
            Object[] newArray = (Object[]) TypeHelper.createArray(elementType, new int[]{length});
            BaseArray.setValueTwo(arr, BaseArray.wrapArray((Object) newArray), length);
            return (T[]) newArray;
        } else {
            if (TypeHelper.is(this.source, List.class)) {
                List list = (List) this.source;
                T[] newArray = (T[]) TypeHelper.createArray(elementType, new int[]{list.size()});
                return (T[]) list.toArray(newArray);
            } else {
                List list = new List();

                Iterator<T> iterator = this.source.iterator();
                try {
                    while (iterator.hasNext())
                        list.addItem(iterator.next());
                } finally {
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                        ((IDisposable) iterator).dispose();
                }

                T[] newArray = (T[]) TypeHelper.createArray(elementType, new int[]{0});
                newArray = (T[]) list.toArray(newArray);
                return newArray;
            }
        }
    }

    /// <summary>
    /// Returns the enumerator
    /// </summary>
    public IGenericEnumerator<T> iterator() {
        // Pending disposables go only to the enumerator handed out now: they are copied into a
        // DisposableEnumerator and then cleared, so a later iterator() call returns a plain source
        // iterator. After addDisposable(d), the first iterator() owns d and the second does not.
        if (!(this.disposables.items.isEmpty())) {
            IGenericEnumerator<T> enumerator = new DisposableEnumerator<T>(this.source, this.disposables.items);
            this.disposables.items.clear();
            return enumerator;
        } else
            return source.iterator();
    }

    private static class DisposableEnumerator<T> extends DisposableObject implements IGenericEnumerator<T> {
        private final IGenericEnumerator<T> source;
        private final java.util.List<IDisposable> disposables;

        DisposableEnumerator(IGenericEnumerable<T> source, java.util.List<IDisposable> disposables) {
            this.source = source.iterator();
            // A private copy is taken because iterator() clears the list passed in right after
            // this constructor returns; without it the enumerator would lose its disposables.
            this.disposables = new ArrayList<IDisposable>();
            this.disposables.addAll(disposables);
        }

        public T next() {
            return this.source.next();
        }

        public boolean hasNext() {
            return this.source.hasNext();
        }

        public void reset() {
            this.source.reset();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Disposes managed resources.
         */
        protected void releaseManagedResources() {
            // Attached objects are disposed before the source enumerator, and then the base class
            // runs its own release.
            for (IDisposable disposable : this.disposables) {
                disposable.dispose();
            }
            this.source.dispose();
            super.releaseManagedResources();
        }
    }

    /* Methods handling IDisposables */

    /// <summary>
    /// Adds a disposable object that is disposed together with the next enumerator returned by iterator().
    /// </summary>
    /// <param name="disposable">The disposable.</param>
    public QueryEnumerable<T> addDisposable(IDisposable disposable) {
        // Null is ignored; returning this lets registrations be chained onto query construction.
        if (disposable != null) {
            this.disposables.items.add(disposable);
        }
        return this;
    }

    /**
     * Parameter name reported by ArgumentNullException in the predicate null checks.
     */
    private static final String predicateName = "predicate";
    /**
     * Message used by first and last when the sequence has no items.
     */
    private static final String emptyMessage = "Enumerable is empty";
}
