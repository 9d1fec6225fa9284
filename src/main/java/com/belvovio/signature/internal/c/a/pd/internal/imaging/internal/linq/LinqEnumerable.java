/*
 * Wraps a resettable sequence together with a runtime element class and offers LINQ-style queries
 * over it. The lazy operators (select, where, skip, take, cast, ofType, selectMany) return a new
 * LinqEnumerable around a private adapter stage that pulls its source iterator as soon as it is
 * built, so a chain of calls forms a pipeline of iterators. Each adapter returns itself from
 * iterator(), so its position lasts until reset. Most terminal operators walk that pipeline once
 * and dispose the iterator if it is Disposable, and several take a shortcut when the source is an
 * ArrayUtils or ObjectList. The state object holds disposables queued by append, which iterator()
 * hands to a DisposingIterator that releases them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iterators.SelectManyIterator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions.Accumulator;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions.ImageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PathList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.comparers.ItemComparer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.disposable.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Provides LINQ-like operations.
 */
public final class LinqEnumerable<T> implements ResettableIterable<T> {

    /**
     * Argument name passed to ArgumentNullException by every method here that rejects a null
     * predicate.
     */
    private static final String predicateName = "predicate";

    /**
     * Message of the ArgumentException thrown by first and last when the sequence has no element.
     */
    private static final String emptyMessage = "Enumerable is empty";
    /**
     * Runtime class of the elements. Generics are erased, so toArray needs it to allocate a typed
     * array, the default-value lookups need it, and cast and ofType compare it with the target
     * class to decide whether rewrapping alone is enough.
     */
    private final Class elementType;
    /**
     * Wrapped sequence. The operators in this class read it directly rather than through
     * iterator(), so only callers of iterator() receive the queued disposables.
     */
    private final ResettableIterable<T> source;
    /**
     * Holds the disposables queued by append. cast, the rewrap branch of ofType, and selectMany
     * pass a copy of it on to their result, while select, where, take and skip give their result a
     * fresh instance.
     */
    private EntityData state = new EntityData();

    /**
     * Leaves the fresh state from the field initializer in place, so nothing queued on the
     * enumerable that built this one carries over.
     */
    public LinqEnumerable(Class<T> elementType, ResettableIterable<T> source) {
        this.elementType = elementType;
        this.source = source;
    }

    /**
     * Keeps the given state object as it is, so appends made through any enumerable holding the
     * same instance go into one shared list.
     */
    public LinqEnumerable(Class<T> elementType, ResettableIterable<T> source, EntityData state) {
        this.elementType = elementType;
        this.source = source;
        this.state = state;
    }

    /**
     * Pass-through stage that stops after limit elements. It is its own iterator, so its counter
     * and position persist across iterator() calls until reset.
     */
    private static class Take<T> implements ResettableIterator<T>, ResettableIterable<T> {


        private final ResettableIterator<T> resetCount;
        private final int limit;
        private int returned;
        /**
         * A zero or negative itemsCount yields an empty stage, because hasNext first compares
         * returned (0) with limit, and both 0 >= 0 and 0 >= -3 are true.
         */
        Take(ResettableIterable<T> source, int itemsCount) {
            this.resetCount = source.iterator();
            this.limit = itemsCount;
            resetReturned();

        }

        @Override
        public final T next() {
            return this.resetCount.next();
        }

        /**
         * The limit is checked before the source is touched, and the counter rises on each hasNext
         * call. With limit 2 over five items the third call returns false and leaves the source
         * where it is.
         */
        @Override
        public final boolean hasNext() {
            if (this.returned >= this.limit) return false;
            this.returned++;
            return this.resetCount.hasNext();
        }

        /**
         * Rewinds the source before clearing the counter, so the next walk again yields up to
         * limit elements from the start.
         */
        @Override
        public final void reset() {
            this.resetCount.reset();
            resetReturned();
        }

        @Override
        public final ResettableIterator<T> iterator() {
            return this;
        }

        @Override
        public final void dispose() {
            this.resetCount.dispose();
        }

        private void resetReturned() {
            this.returned = 0;
        }

        public void remove() {

            throw new UnsupportedOperationException();
        }
    }

    /**
     * Pass-through stage that drops the first count elements eagerly, in the constructor and again
     * after each reset, and then forwards the rest unchanged.
     */
    private static class Skip<T> implements ResettableIterator<T>, ResettableIterable<T> {


        private final ResettableIterator<T> skipItems;
        private final int count;
        private final EntityData state;

        /**
         * The skipping happens here, when skip() is called, not when iteration later begins.
         */
        Skip(ResettableIterable<T> source, int itemsCount, EntityData state) {
            this.skipItems = source.iterator();
            this.count = itemsCount;
            this.state = state;
            skipInitial();
        }

        @Override
        public final T next() {
            return this.skipItems.next();
        }

        @Override
        public final boolean hasNext() {
            return this.skipItems.hasNext();
        }

        /**
         * Rewinds first and then drops the leading elements again. Reversing the two steps would
         * skip from the old position instead of from the start.
         */
        @Override
        public final void reset() {
            skipItems.reset();
            skipInitial();
        }

        @Override
        public final ResettableIterator<T> iterator() {
            return this;
        }

        @Override
        public final void dispose() {
            this.skipItems.dispose();
        }

        /**
         * Advances the source count times and guards each step with hasNext, so a count of 5 over
         * three elements leaves an empty stage instead of throwing. A zero or negative count skips
         * nothing, because i-- > 0 fails at once.
         */
        private void skipInitial() {
            for (int i = this.count; i-- > 0; ) {
                if (skipItems.hasNext()) {
                    this.skipItems.next();
                }
            }
        }

        public void remove() {

            throw new UnsupportedOperationException();
        }
    }

    /**
     * Maps lazily through a Select stage. The result is tagged with this enumerable's elementType,
     * whereas selectAs tags it with clsTo.
     */
    public final <TTo> LinqEnumerable<TTo> select(ImageFilter<T, TTo> selector) {
        return new LinqEnumerable<TTo>(this.elementType, new Select<T, TTo>(source, selector));
    }

    public final <TTo> LinqEnumerable<TTo> selectAs(Class<TTo> clsTo, ImageFilter<T, TTo> selector) {
        return new LinqEnumerable<TTo>(clsTo, new Select<T, TTo>(source, selector));
    }

    /**
     * A null predicate is rejected here instead of failing later inside the Where stage.
     */
    public LinqEnumerable<T> where(ImageFilter<T, Boolean> predicate) {
        if (predicate == null) {
            throw new ArgumentNullException(predicateName);
        }
        return new LinqEnumerable<T>(this.elementType, new Where<T>(source, predicate));
    }

    /**
     * Calculates all.
     *
     * @param predicate The predicate.
     * @return If all elements satisfies predicate condition
     */
    public final boolean all(ImageFilter<T, Boolean> predicate) {
        if (predicate == null) {
            throw new ArgumentNullException(predicateName);
        }
        // Stops at the first element the predicate rejects. An empty sequence returns true because
        // the loop body never runs.
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                if (!predicate.apply(iter.next())) {
                    return false;
                }
            }

            return true;
        } finally {
            // The finally block releases the iterator on every exit: the early return, the normal
            // end, and an exception thrown by the predicate.
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
    }

    /**
     * Calculates any.
     *
     * @return If enumerable has any elements
     */
    public final boolean any() {
        // Shortcut: an ArrayUtils source answers from its size without creating an iterator.
        if (TypeHelper.isInstance(this.source, ArrayUtils.class)) {
            return TypeHelper
                    .cast(source, ArrayUtils.class).size() > 0;
        }
        // Makes a single hasNext call. For a Where source that call may still run the predicate
        // over several elements until one matches.
        Iterator<T> iter = this.source.iterator();
        return iter.hasNext();
    }

    /**
     * Calculates anyMatch.
     *
     * @param predicate The Predicate.
     * @return If any of the elements satisfies the predicate
     */
    public final boolean anyMatch(ImageFilter<T, Boolean> predicate) {
        if (predicate == null) {
            throw new ArgumentNullException(predicateName);
        }
        // Returns true at the first match. An empty sequence, or one with no match, returns false.
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                if (predicate.apply(iter.next())) {
                    return true;
                }
            }

            return false;
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
    }

    /**
     * Calculates count.
     *
     * @return Number of elements in the sequence
     */
    public final int count() {
        // Shortcut: ArrayUtils and ObjectList sources report their size directly, with no walk.
        if (TypeHelper.isInstance(this.source, ArrayUtils.class)) {
            return TypeHelper
                    .cast(source, ArrayUtils.class).size();
        }

        if (TypeHelper.isInstance(this.source, ObjectList.class)) {
            return ((ObjectList) this.source).size();
        }
        // Otherwise counts by walking. For a Select source each next() still runs the selector, so
        // counting costs a full mapping pass.
        int itemsCount = 0;
        Iterator<T> iter = this.source.iterator();
        while (iter.hasNext()) {
            iter.next();
            itemsCount++;
        }

        return itemsCount;
    }

    /**
     * Calculates countWhere.
     *
     * @param predicate The Predicate
     * @return Number of elements that satisfy predicate condition
     */
    public final int countWhere(ImageFilter<T, Boolean> predicate) {
        if (predicate == null) {
            throw new ArgumentNullException(predicateName);
        }
        // Every element is tested and there is no early exit, so the predicate runs once per
        // element.
        int itemsCount = 0;
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                if (predicate.apply(iter.next())) {
                    itemsCount++;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        return itemsCount;
    }

    /**
     * The projection is applied lazily through select, and LinqHelper decides the result for an
     * empty sequence.
     */
    public Long maxLongOrNull(ImageFilter<T, Long> selector) {
        return LinqHelper.maxLongOrNull(select(selector));
    }

    public Double maxDoubleOrNull(ImageFilter<T, Double> selector) {
        return LinqHelper.maxDoubleOrNull(select(selector));
    }

    @Override
    public final ResettableIterator<T> iterator() {
        // Queued disposables go to exactly one iterator. The DisposingIterator copies the list in
        // its constructor, so clearing the shared list right afterwards does not empty that copy.
        // Later calls return the plain source iterator until something else is appended.
        if (!this.state.disposables.isEmpty()) {
            DisposingIterator<T> result = new DisposingIterator<T>(this.source, this.state.disposables);
            this.state.disposables.clear();
            return result;
        } else {
            return this.source.iterator();
        }
    }

    /**
     * Appends specified disposable to the end of iterable.
     *
     * @param disposable The disposable.
     * @return The iterable.
     */
    public LinqEnumerable<T> append(Disposable disposable) {
        // A null argument is ignored. Returns this so calls can be chained, and it mutates state,
        // which other enumerables may share through the three-argument constructor.
        if (null != disposable) {
            this.state.disposables.add(disposable);
        }
        return this;
    }

    public final T[] toArray() {
        // Shortcut for ArrayUtils: allocates an array of exactly size elements and copies into it.
        if (TypeHelper.isInstance(this.source, ArrayUtils.class)) {
            ArrayUtils arr = TypeHelper
                    .cast(source, ArrayUtils.class);
            int count = arr.size();
            // elementType supplies the runtime component type. For example, with String and three
            // items this creates a String[3] rather than an Object[].
            T[] result = (T[]) TypeHelper.newArray(this.elementType, new int[]{count});
            ArrayUtils.copy(arr, ArrayUtils.wrap((Object) result), count);
            return result;
        }

        if (TypeHelper.isInstance(this.source, ObjectList.class)) {
            ObjectList list = (ObjectList) this.source;
            // Shortcut for ObjectList: hands toArray an array already sized to the list, typed by
            // elementType.
            return (T[]) list.toArray((Object[]) TypeHelper.newArray(this.elementType, new int[]{list.size()}));
        }

        // General path: collects the elements into a temporary ObjectList, then converts it using
        // a zero-length array of elementType as the type template.
        ObjectList<T> arr = new ObjectList<T>();
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                T element = iter.next();
                arr.addItem(element);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        return (T[]) arr.toArray((Object[]) TypeHelper.newArray(this.elementType, new int[]{0}));
    }

    public final ObjectList<T> toList() {
        // There is no shortcut here; every source is walked into a new ObjectList.
        ObjectList<T> result = new ObjectList<T>();
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                T element = iter.next();
                result.addItem(element);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        return result;
    }

    /**
     * Returns first element of a sequence
     *
     * @return Returns first element in a sequence
     */
    public final T first() {
        // Shortcut for ArrayUtils: reads index 0, or throws if the size is 0.
        if (TypeHelper.isInstance(this.source, ArrayUtils.class)) {
            ArrayUtils arr = TypeHelper
                    .cast(source, ArrayUtils.class);
            if (arr.size() == 0) {
                throw new ArgumentException(emptyMessage);
            }
            return (T) arr.get(0);
        }

        Iterator<T> iter = this.source.iterator();
        try {
            // The loop body returns on its first pass, so it acts as an if. The element is read
            // before the finally block disposes the iterator.
            while (iter.hasNext()) {
                return iter.next();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        // Reached only when the very first hasNext returned false.
        throw new ArgumentException(emptyMessage);
    }

    /**
     * Returns first element of a sequence, conformable to condition
     *
     * @param predicate The Predicate
     * @return Returns first element in a sequence that conforms to the predicate
     * condition
     */
    public final T firstWhere(ImageFilter<T, Boolean> predicate) {
        if (predicate == null) {
            throw new ArgumentNullException(predicateName);
        }
        String message = "Enumerable doesn't contain the item you are looking for";
        // Stops at the first element the predicate accepts, and throws with the local message when
        // none does.
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                T element = iter.next();
                if (predicate.apply(element)) {
                    return element;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        throw new ArgumentException(message);
    }

    /**
     * Calculates firstOrDefault.
     *
     * @return Returns first element in a sequence, or default value if none
     */
    public final T firstOrDefault() {
        // Like first, except that an empty sequence yields TypeHelper.defaultValue for elementType
        // instead of throwing.
        if (TypeHelper.isInstance(this.source, ArrayUtils.class)) {
            ArrayUtils arr = TypeHelper
                    .cast(source, ArrayUtils.class);
            if (arr.size() == 0) {
                return (T) TypeHelper.defaultValue(this.elementType);
            }
            return (T) arr.get(0);
        }

        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                return iter.next();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        return (T) TypeHelper.defaultValue(this.elementType);
    }

    /**
     * Calculates firstOrDefault.
     *
     * @param predicate The Predicate
     * @return Returns first element in a sequence, conformable to predicate, or
     * default value if none
     */
    public final T firstWhereOrDefault(ImageFilter<T, Boolean> predicate) {
        if (predicate == null) {
            throw new ArgumentNullException(predicateName);
        }
        // Returns the first accepted element. If nothing matches, the walk ends and the default
        // value for elementType is returned.
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                T element = iter.next();
                if (predicate.apply(element)) {
                    return element;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        return (T) TypeHelper.defaultValue(this.elementType);
    }

    /**
     * Calculates last.
     *
     * @return Last element in a sequence
     */
    public final T last() {
        // Shortcut for ArrayUtils: reads the element at index size - 1, so a size of 4 reads index
        // 3.
        if (TypeHelper.isInstance(this.source, ArrayUtils.class)) {
            ArrayUtils arr = TypeHelper
                    .cast(this.source, ArrayUtils.class);
            if (arr.size() == 0) {
                throw new ArgumentException(emptyMessage);
            }
            return (T) arr.get(arr.size() - 1);
        }
        Iterator<T> iter = this.source.iterator();
        // last starts out holding the default value, so the show flag, not the value, tells an
        // empty sequence apart from one whose final element equals that default.
        T last = (T) TypeHelper.defaultValue(this.elementType);
        boolean show = false;
        try {
            // Walks to the end and keeps overwriting last, so the last element costs a full pass
            // over the sequence.
            while (iter.hasNext()) {
                show = true;
                last = iter.next();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        if (!show) {
            throw new ArgumentException(emptyMessage);
        }
        return last;
    }

    /**
     * Calculates last.
     *
     * @param predicate The Predicate
     * @return Last element in a sequence, conformable to condition
     */
    public final T lastWhere(ImageFilter<T, Boolean> predicate) {
        if (predicate == null) {
            throw new ArgumentNullException(predicateName);
        }
        String message = "Enumerable doesn't contain the item you are looking for";
        // Keeps the latest match, so for the predicate x > 2 over 1, 3, 5, 2 the result is 5. The
        // flag reports whether anything matched at all.
        boolean show = false;
        T last = (T) TypeHelper.defaultValue(this.elementType);
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                T element = iter.next();
                if (predicate.apply(element)) {
                    last = element;
                    show = true;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        if (!show) {
            throw new ArgumentException(message);
        }
        return last;
    }

    /**
     * Calculates lastOrDefault.
     *
     * @return Last element in a sequence, or default value if none
     */
    public final T lastOrDefault() {
        // Shortcut for ArrayUtils: reads the element at index size - 1, or returns the default
        // value when empty.
        if (TypeHelper.isInstance(source, ArrayUtils.class)) {
            ArrayUtils arr = TypeHelper
                    .cast(this.source, ArrayUtils.class);
            if (arr.size() == 0) {
                return (T) TypeHelper.defaultValue(this.elementType);
            }
            return (T) arr.get(arr.size() - 1);
        }
        // With no element the loop never runs, and the prefilled default value is returned
        // unchanged.
        T last = (T) TypeHelper.defaultValue(this.elementType);
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                last = iter.next();
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        return last;
    }

    /**
     * Calculates lastOrDefault.
     *
     * @param predicate The predicate
     * @return Last element in a sequence, conformable to condition, or default
     * value if none
     */
    public final T lastWhereOrDefault(ImageFilter<T, Boolean> predicate) {
        if (predicate == null) {
            throw new ArgumentNullException(predicateName);
        }
        // No flag is needed, because a missing match and a match equal to the default both return
        // the same value.
        T last = (T) TypeHelper.defaultValue(this.elementType);
        Iterator<T> iter = this.source.iterator();
        try {
            while (iter.hasNext()) {
                T element = iter.next();
                if (predicate.apply(element)) {
                    last = element;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iter, Disposable.class)) {
                ((Disposable) iter).dispose();
            }
        }
        return last;
    }

    /**
     * Calculates skip.
     *
     * @param itemsCount The number of items
     * @return All elements except first itemsCount ones
     */
    public final LinqEnumerable<T> skip(int itemsCount) {
        // The Skip stage is built here, so the leading elements are consumed by this call. The
        // state copy goes to the stage, while the new enumerable starts with fresh state.
        return new LinqEnumerable<T>(this.elementType, new Skip<T>(source, itemsCount, this.state.copy()));
    }

    /**
     * Calculates take.
     *
     * @param itemsCount The count
     * @return Only first itemsCount number of elements
     */
    public final LinqEnumerable<T> take(int itemsCount) {
        // Wraps this source in a Take stage. The new enumerable starts with fresh state, so
        // disposables queued on this one are not carried over.
        return new LinqEnumerable<T>(this.elementType, new Take<T>(this.source, itemsCount));
    }

    /**
     * Mapping stage. It is its own iterator and is single-pass until reset.
     */
    private static class Select<T, TTo> implements ResettableIterator<TTo>, ResettableIterable<TTo> {
        private final ImageFilter<T, TTo> selector;
        private final ResettableIterator<T> source;

        /**
         * Initializes a new instance of the Select class.
         *
         * @param source The source.
         * @param selector The selector.
         */
        Select(ResettableIterable<T> source, ImageFilter<T, TTo> selector) {
            this.selector = selector;
            // Takes the source iterator at construction time, so the mapping stage is bound to the
            // position of that iterator.
            this.source = source.iterator();
        }

        @Override
        public final TTo next() {
            // The selector runs in next, once per element read, and never in hasNext.
            return this.selector.apply(this.source.next());
        }

        @Override
        public final boolean hasNext() {
            return this.source.hasNext();
        }

        @Override
        public final void reset() {
            this.source.reset();
        }

        @Override
        public final ResettableIterator<TTo> iterator() {
            return this;
        }

        public final void dispose() {
            this.source.dispose();
        }

        public void remove() {

            throw new UnsupportedOperationException();
        }
    }

    /**
     * Filtering stage whose predicate runs inside hasNext, which advances the source while it
     * searches.
     */
    private static class Where<T> implements ResettableIterator<T>, ResettableIterable<T> {
        private final ImageFilter<T, Boolean> predicate;
        private final ResettableIterator<T> source;

        /**
         * Initializes a new instance of the Where class.
         *
         * @param source The source.
         * @param predicate The predicate.
         */
        Where(ResettableIterable<T> source, ImageFilter<T, Boolean> predicate) {
            this.predicate = predicate;
            // Takes the source iterator eagerly, the same way Select does.
            this.source = source.iterator();
        }

        @Override
        public final T next() {
            return this.source.next();
        }

        @Override
        public final boolean hasNext() {
            while (this.source.hasNext()) {
                if (this.predicate.apply(this.source.next())) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public final void reset() {
            this.source.reset();
        }

        @Override
        public final ResettableIterator<T> iterator() {
            return this;
        }

        public final void dispose() {
            this.source.dispose();
        }

        public void remove() {

            throw new UnsupportedOperationException();
        }
    }

    /**
     * Iterator that forwards to its source and, when disposed, also releases the disposables
     * handed over by LinqEnumerable.iterator().
     */
    private static class DisposingIterator<T> extends DisposableObject2 implements ResettableIterator<T> {
        private final ResettableIterator<T> source;
        private final List<Disposable> disposables;

        /**
         * Initializes a new instance of the DisposingIterator class.
         *
         * @param source The source.
         * @param disposables Set of disposables.
         */
        DisposingIterator(ResettableIterable<T> source, List<Disposable> disposables) {
            this.source = source.iterator();
            // Copies the caller's list into a new ArrayList, so the caller may clear its own list
            // without affecting what is released here.
            this.disposables = new ArrayList<Disposable>();
            this.disposables.addAll(disposables);
        }

        @Override
        public T next() {
            return this.source.next();
        }

        @Override
        public boolean hasNext() {
            return this.source.hasNext();
        }

        @Override
        public void reset() {
            this.source.reset();
        }

        public void remove() {

            throw new UnsupportedOperationException();
        }

        /**
         * Releases the appended disposables in the order they were appended, then the source
         * iterator, then the base class resources.
         */
        @Override
        protected void releaseManagedResources() {
            for (Disposable disposable : this.disposables) {
                disposable.dispose();
            }
            this.source.dispose();
            super.releaseManagedResources();
        }
    }

    /**
     * Sums the projected values through LinqHelper, with the projection applied lazily by select.
     */
    public PathHelper sumDecimal(ImageFilter<T, PathHelper> selector) {
        return LinqHelper.sumDecimal(select(selector));
    }

    public <TAccumulate, TResult> TResult aggregate(TAccumulate seed, Accumulator<TAccumulate, T, TAccumulate> func,
            ImageFilter<TAccumulate, TResult> resultSelector) {
        // Hands the raw source straight to LinqHelper. No select stage is built, and
        // resultSelector is applied by LinqHelper.
        return LinqHelper.aggregate(this.source, seed, func, resultSelector);
    }

    @SuppressWarnings("unchecked")
    public <TTo> LinqEnumerable<TTo> ofType(final Class<TTo> type) {
        final ResettableIterable si = this.source;
        // If elementType equals type or is a subtype of it, the sequence is rewrapped under the
        // new type, keeping a copy of state. For example, elementType Integer with type Number
        // takes this branch.
        if (null != si && (this.elementType.equals(type) || type.isAssignableFrom(this.elementType))) {
            return new LinqEnumerable<TTo>(type, si, this.state.copy());
        } else {
            // Otherwise each element's runtime class is filtered on, then cast. For elementType
            // Object and type String, the values "a", 5 and null yield only "a", because null
            // fails the null check.
            return where(new ImageFilter<T, Boolean>() {
                @Override
                public Boolean apply(T value) {
                    return value != null && type.isAssignableFrom(value.getClass());
                }
            }).cast(type);
        }
    }

    public PathList<PathHelper> maxDecimal(ImageFilter<T, PathHelper> selector) {
        return LinqHelper.maxDecimal(select(selector));
    }

    public int averageInt(ImageFilter<T, Integer> selector) {
        return LinqHelper.averageInt(select(selector));
    }

    public PathHelper averageDecimal(ImageFilter<T, PathHelper> selector) {
        return LinqHelper.averageDecimal(select(selector));
    }

    public float medianFloat(ImageFilter<T, Float> selector) {
        return LinqHelper.medianFloat(select(selector));
    }

    public final Integer maxInt(ImageFilter<T, Integer> selector) {
        return LinqHelper.maxInt(select(selector));
    }

    public final long maxLong(ImageFilter<T, Long> selector) {
        return LinqHelper.maxLong(select(selector));
    }

    public final float maxFloat(ImageFilter<T, Float> selector) {
        return LinqHelper.maxFloat(select(selector));
    }

    public final double maxDouble(ImageFilter<T, Double> selector) {
        return LinqHelper.maxDouble(select(selector));
    }

    public final <TTo> LinqEnumerable<TTo> cast(final Class<TTo> clsTo) {
        // The source field is already declared as a ResettableIterable, so for a non-null source
        // this yields the same object.
        ResettableIterable<TTo> castedSource = TypeHelper.<ResettableIterable>tryCast(this.source,
                ResettableIterable.class);
        // Same or subtype: the sequence is rewrapped without any per-element work, and a copy of
        // state is kept. For example, Integer to Number rewraps.
        if (castedSource != null
                && (this.elementType.equals(clsTo) || clsTo
                .isAssignableFrom(this.elementType))) {
            LinqEnumerable<TTo> result = new LinqEnumerable<TTo>(clsTo, castedSource);
            result.state = this.state.copy();
            return result;
        } else if (TypeHelper.getTypeInfo(this.elementType).needsConversion()) {
            // Looks up the target type information once per cast call, not once per element.
            final TypeInfo2 targetTypes[] = {TypeHelper.getTypeInfo(clsTo)};
            return selectAs(clsTo, new ImageFilter<T, TTo>() {
                @Override
                public TTo apply(T value) {
                    // Converts each element with the current culture at the moment it is read, not
                    // when cast is called.
                    return (TTo) Converter.convert(value, targetTypes[0], CultureInfo2.current());
                }
            });
        } else {
            // Fallback branch: the cast is unchecked under erasure, so nothing is checked here,
            // and a mismatched element fails only where a caller uses it as TTo.
            return selectAs(clsTo, new ImageFilter<T, TTo>() {
                @Override
                public TTo apply(T value) {
                    return (TTo) value;
                }
            });
        }
    }

    public final <TTo> LinqEnumerable<TTo> selectMany(Class<TTo> clsTo,
            ImageFilter<T, ResettableIterable<TTo>> selector) {
        // A null selector is rejected up front. The result keeps a copy of state and is tagged
        // with clsTo.
        if (selector == null) {
            throw new ArgumentNullException("selector");
        }
        LinqEnumerable result = new LinqEnumerable<TTo>(clsTo, new SelectManyIterator(this.source, selector));
        result.state = this.state.copy();
        return result;
    }

    public final T sumOfType(Class<?> type) {

        if (type == int.class) {
            return (T) Integer.valueOf(LinqHelper.maxInt((ResettableIterable<Integer>) this.source));
        } else if (type == long.class) {
            return (T) Long.valueOf(LinqHelper.maxLong((ResettableIterable<Long>) this.source));
        } else if (type == float.class) {
            return (T) Float.valueOf(LinqHelper.maxFloat((ResettableIterable<Float>) this.source));
        } else if (type == double.class) {
            return (T) Double.valueOf(LinqHelper.maxDouble((ResettableIterable<Double>) this.source));
        } else {
            return max(ItemComparer.getDefault());
        }
    }

    /**
     * A null comparer throws, and otherwise LinqHelper computes the maximum using elementType and
     * the raw source.
     */
    public final T max(ItemComparer<T> comparer) {
        if (comparer == null) {
            throw new ArgumentNullException("comparer", "comparer is null.");
        } else {
            return LinqHelper.max(this.elementType, this.source, comparer);
        }
    }

    /**
     * Each of these sum methods projects through select and lets LinqHelper add up the values of
     * the matching type.
     */
    public final int sumInt(ImageFilter<T, Integer> selector) {
        return LinqHelper.sumInt(select(selector));
    }

    public final long sumLong(ImageFilter<T, Long> selector) {
        return LinqHelper.sumLong(select(selector));
    }

    public final float sumFloat(ImageFilter<T, Float> selector) {
        return LinqHelper.sumFloat(select(selector));
    }

    public final double sumDouble(ImageFilter<T, Double> selector) {
        return LinqHelper.sumDouble(select(selector));
    }

    public final T sum() {
        // Picks the LinqHelper summation by comparing elementType with the primitive class tokens
        // by identity. A boxed token such as Integer.class does not match int.class.
        if (this.elementType == int.class) {
            return (T) Integer.valueOf(LinqHelper.sumInt((ResettableIterable<Integer>) this.source));
        } else if (this.elementType == long.class) {
            return (T) Long.valueOf(LinqHelper.sumLong((ResettableIterable<Long>) this.source));
        } else if (this.elementType == float.class) {
            return (T) Float.valueOf(LinqHelper.sumFloat((ResettableIterable<Float>) this.source));
        } else if (this.elementType == double.class) {
            return (T) Double.valueOf(LinqHelper.sumDouble((ResettableIterable<Double>) this.source));
        } else {
            return this.min(ItemComparer.getDefault());
        }
    }

    /**
     * A null comparer throws. Otherwise the raw source is passed to LinqHelper with the comparer
     * as a Comparator.
     */
    public final T min(ItemComparer<T> comparer) {
        if (comparer == null) {
            throw new ArgumentNullException("comparer", "comparer is null.");
        } else {
            return LinqHelper.min(this.elementType, this.source, (Comparator) comparer);
        }
    }

    /**
     * Averages the projected values through LinqHelper, with the projection applied lazily.
     */
    public final float averageFloat(ImageFilter<T, Float> selector) {
        return LinqHelper.averageFloat(select(selector));
    }

    public final double averageDouble(ImageFilter<T, Double> selector) {
        return LinqHelper.averageDouble(select(selector));
    }

    /**
     * Finds the minimum of the projected values through LinqHelper, with the projection applied
     * lazily by select.
     */
    public final float minFloat(ImageFilter<T, Float> selector) {
        return LinqHelper.minFloat(select(selector));
    }

    public final double minDouble(ImageFilter<T, Double> selector) {
        return LinqHelper.minDouble(select(selector));
    }
}
