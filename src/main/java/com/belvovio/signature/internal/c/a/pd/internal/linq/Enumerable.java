/*
 * Provides query helpers over GenericList2 sequences: lazy filtering and projection through
 * private iterator classes, plus the eager first, firstOrDefault, last, count and toList. where
 * picks an iterator by the source's type. Each iterator's own where and select fold later steps
 * into a single object, either combining predicates with andPredicates or chaining selectors with
 * composeSelectors. The iterators share a state machine in EnumeratorBase: iterator() sets state
 * 1, the first hasNext opens the source and sets 2, and exhaustion disposes to -1. Callers must
 * call hasNext before next, because next only returns the value that hasNext stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linq;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.MemberAlias;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.util.Iterator;

public class Enumerable {

    /**
     * Picks the iterator for the source: an existing EnumeratorBase folds the predicate into
     * itself, a GenericList gets the cursor-based WhereListIterator, and any other sequence gets
     * WhereIterator. Nothing is read from source until the result is enumerated.
     */
    public static <TSource> GenericList2<TSource> where(Class<TSource> elementType, GenericList2<TSource> source, ValueGetter<TSource, Boolean> predicate)
    {
        if (source == null)
        {
            throw new ArgumentNullException2("source");
        }

        if (predicate == null)
        {
            throw new ArgumentNullException2("predicate");
        }
		
        // Example: calling where(p1) on a list and then where(p2) on the result yields one
        // WhereListIterator that tests p1 && p2, not two nested iterators.
        if (TypeConverter.isInstance(source, EnumeratorBase.class))
        {
            return ((EnumeratorBase<TSource>)source).where(predicate);
        }

        // A source that is itself an instance of elementType is rejected with
        // NotSupportedException3.
        if (TypeConverter.isInstance(source, elementType))
        {
            throw new NotSupportedException3();
        }
		
        if (TypeConverter.isInstance(source, GenericList.class))
        {
            return new WhereListIterator<TSource>(elementType, (GenericList<TSource>)source, predicate);
        }

        return new WhereIterator<TSource>(elementType, source, predicate);
    }

    public static <TSource> GenericList<TSource> toList(GenericList2<TSource> source)
    {
        if (source == null)
        {
            throw new ArgumentNullException2("source");
        }

        // GenericList's constructor builds the list from source; a null source has already thrown
        // above.
        return new GenericList<TSource>(source);
    }

    public static <TSource> TSource last(GenericList2<TSource> source)
    {
        if (source == null)
        {
            throw new ArgumentNullException2("source");
        }

        // An indexed source answers in one step by reading the item at size - 1; an empty indexed
        // source falls through to the exception below without iterating.
        IGenericList gl = TypeConverter.<IGenericList>tryCast(source, IGenericList.class);
        if (gl != null)
        {
            int count = gl.size();
            if (count > 0)
            {
                return (TSource)gl.get_Item(count - 1);
            }
        }
        else
        {
            // Any other source is walked to the end, keeping the last item seen; the enumerator is
            // disposed in finally whether the walk finishes or throws.
            IEnumerator2<TSource> e = source.iterator();
            try
            {
                if (e.hasNext())
                {
                    TSource result;
                    do
                    {
                        result = e.next();
                    }
                    while (e.hasNext());
					
                    return (TSource)result;
                }
            }
            finally
            {
                if (e != null)
                {
                    e.dispose();
                }
            }
        }

        // Reached only for an empty source, indexed or not.
        throw new InvalidOperationException2();
    }

    /**
     * Returns the first element that passes predicate and stops iterating there; throws
     * InvalidOperationException2 when no element passes, including for an empty source.
     */
    public static <TSource> TSource first(GenericList2<TSource> source, ValueGetter<TSource, Boolean> predicate)
    {
        if (source == null)
        {
            throw new ArgumentNullException2("source");
        }
        if (predicate == null)
        {
            throw new ArgumentNullException2("predicate");
        }
        Iterator e = source.iterator();
        try
        {
            while (e.hasNext())
            {
                TSource current = (TSource)e.next();
                if (predicate.getValue(current))
                {
                    return current;
                }
            }
        }
        finally
        {
            // Only enumerators that implement Disposable are disposed, so plain Java iterators are
            // accepted too.
            if (TypeConverter.isInstance(e, Disposable.class))
            {
                ((Disposable)e).dispose();
            }
        }

        throw new InvalidOperationException2();
    }

    /**
     * Same search as first, but a miss returns TypeConverter.defaultOf(elementType) instead of
     * throwing.
     */
    public static <TSource> TSource firstOrDefault(Class<TSource> elementType, GenericList2<TSource> source, ValueGetter<TSource, Boolean> predicate)
    {
        if (source == null)
        {
            throw new ArgumentNullException2("source");
        }
        if (predicate == null)
        {
            throw new ArgumentNullException2("predicate");
        }
        Iterator e = source.iterator();
        try
        {
            while (e.hasNext())
            {
                TSource current = (TSource)e.next();
                if (predicate.getValue(current))
                {
                    return current;
                }
            }
        }
        finally
        {
            if (TypeConverter.isInstance(e, Disposable.class))
            {
                ((Disposable)e).dispose();
            }
        }
		
        return (TSource) TypeConverter.defaultOf(elementType);
    }

    /**
     * Runs predicate once per element and counts the passes; for example, counting even numbers
     * over 1..5 returns 2.
     */
    public static <TSource> int count(GenericList2<TSource> source, ValueGetter<TSource, Boolean> predicate)
    {
        if (source == null)
        {
            throw new ArgumentNullException2("source");
        }
        if (predicate == null)
        {
            throw new ArgumentNullException2("predicate");
        }
        int count = 0;
        Iterator e = source.iterator();		
        try
        {
            while (e.hasNext())
            {				
                if (predicate.getValue((TSource)e.next()))
                {
                    ++count;
                }
            }
            // Returning from inside try still runs finally, so the enumerator is disposed before
            // the count reaches the caller.
            return count;
        }
        finally
        {
            if (TypeConverter.isInstance(e, Disposable.class))
            {
                ((Disposable)e).dispose();
            }
        }
    }

    /**
     * Combines two filters for a where that follows another where; && short-circuits, so second is
     * never called for elements that first rejects, and the filters run in the order they were
     * added.
     */
    private static <TSource> ValueGetter<TSource, Boolean> andPredicates(
        ValueGetter<TSource, Boolean> first, ValueGetter<TSource, Boolean> second)
    {	
        return new ValueGetter<TSource, Boolean>()
        {	
            public Boolean test(TSource source)
            {
                return first.getValue(source) && second.getValue(source);
            }

            @Override
            public Boolean getValue(TSource source)
            {
                return test(source);
            }
        };
    }

    /**
     * Chains projections by applying first and then second; with first x -> x * 2 and second y ->
     * y + 1, an input of 3 maps to 7.
     */
    private static <TSource, TMiddle, TResult> ValueGetter<TSource, TResult> composeSelectors(
            ValueGetter<TSource, TMiddle> first, ValueGetter<TMiddle, TResult> second)
    {
        return new ValueGetter<TSource, TResult>()
        {
            @Override
            public TResult getValue(TSource source)
            {
                return second.getValue(first.getValue(source));
            }	
        };
    }

    /**
     * Filters and then projects a GenericList in one pass, reading through a Cursor field that the
     * list's iterator is started into.
     */
    private static class WhereSelectListIterator<TSource, TResult> extends EnumeratorBase<TResult>
    {
        private GenericList<TSource> source;

        private ValueGetter<TSource, Boolean> predicate;
        private ValueGetter<TSource, TResult> selector;
        private GenericList.Cursor<TSource> enumerator = new GenericList.Cursor<>();
        public WhereSelectListIterator(Class<TResult> elementType, GenericList<TSource> source,
                                       ValueGetter<TSource, Boolean> predicate, ValueGetter<TSource, TResult> selector)
        {
            super(elementType);
            this.source = source;
            this.predicate = predicate;
            this.selector = selector;
        }

        @Override
        public EnumeratorBase<TResult> copy()
        {
            return new WhereSelectListIterator<TSource, TResult>(
                    getElementType(), source, predicate, selector);
        }

        public boolean hasNext()
        {
            switch (state) {
                case 1:
                    // First call only: starts the cursor over source, then falls through into case
                    // 2 with no break, so the first element is read in the same call.
                    source.iterator().start(enumerator);
                    state = 2;
                case 2:
                    while (enumerator.hasNext()) {
                        TSource item = enumerator.next();
                        // A null predicate means projection only, so every element is projected.
                        if (predicate == null || predicate.getValue(item)) {
                            current = selector.getValue(item);
                            return true;
                        }
                    }

                    // At exhaustion, dispose sets state to -1, so any later hasNext matches no
                    // case and returns false.
                    dispose();
                    break;
            }

            // States 0 and -1 end here, so an instance that was not obtained through iterator()
            // yields nothing.
            return false;
        }

        /**
         * Keeps the same source and predicate and composes the selectors, so a chained select adds
         * no second iterator.
         */
        public <TResult2> GenericList2<TResult2> select(Class<TResult2> elementType, ValueGetter<TResult, TResult2> selector)
        {
            return new WhereSelectListIterator<TSource, TResult2>(
                    elementType, source, predicate, composeSelectors(this.selector, selector));
        }

        /**
         * A predicate on projected values cannot be merged into the source predicate, so the
         * result wraps this iterator, which supplies itself or a copy through iterator().
         */
        public GenericList2<TResult> where(ValueGetter<TResult, Boolean> predicate)
        {
            return new WhereIterator<TResult>(getElementType(), this, predicate);
        }
    }

    /**
     * Same filter-then-project pass as WhereSelectListIterator, but over any GenericList2 through
     * that sequence's own IEnumerator2.
     */
    private static class WhereSelectIterator<TSource, TResult> extends EnumeratorBase<TResult>
    {

        private GenericList2<TSource> source;
        private ValueGetter<TSource, Boolean> predicate;
        private ValueGetter<TSource, TResult> selector;
        private IEnumerator2<TSource> enumerator;

        public WhereSelectIterator(Class<TResult> elementType, GenericList2<TSource> source,
                                   ValueGetter<TSource, Boolean> predicate, ValueGetter<TSource, TResult> selector)
        {
            super(elementType);

            this.source = source;
            this.predicate = predicate;
            this.selector = selector;
        }

        @Override
        public EnumeratorBase<TResult> copy()
        {
            return new WhereSelectIterator<TSource, TResult>(
                    getElementType(), source, predicate, selector);
        }

        /**
         * Disposes the source enumerator when it supports disposal, drops the reference, then
         * resets current and state in the base.
         */
        public void dispose()
        {
            if (TypeConverter.isInstance(enumerator, Disposable.class))
            {
                ((Disposable)enumerator).dispose();
            }

            enumerator = null;
            super.dispose();
        }

        public boolean hasNext()
        {
            switch (state)
            {
                case 1:
                    // The source enumerator is opened on the first hasNext, not when iterator() is
                    // called.
                    enumerator = source.iterator();
                    state = 2;
                case 2:
                    while (enumerator.hasNext())
                    {
                        TSource item = enumerator.next();
                        if (predicate == null || predicate.getValue(item))
                        {
                            current = selector.getValue(item);
                            return true;
                        }
                    }

                    // Disposing at exhaustion releases the source enumerator right away instead of
                    // waiting for the caller.
                    dispose();
                    break;
            }

            return false;
        }

        public <TResult2> GenericList2<TResult2> select(Class<TResult2> elementType, ValueGetter<TResult, TResult2> selector)
        {
            return new WhereSelectIterator<TSource, TResult2>(
                    elementType, source, predicate, composeSelectors(this.selector, selector));
        }

        public GenericList2<TResult> where(ValueGetter<TResult, Boolean> predicate)
        {
            return new WhereIterator<TResult>(getElementType(), this, predicate);
        }
    }


    /**
     * Filters any GenericList2 lazily; unlike the select variants it calls predicate without a
     * null check, and the public where rejects a null predicate.
     */
    private static class WhereIterator<TSource> extends EnumeratorBase<TSource>
    {
        private GenericList2<TSource> source;
        private ValueGetter<TSource, Boolean> predicate;
        private IEnumerator2<TSource> enumerator;

        public WhereIterator(Class<TSource> elementType, GenericList2<TSource> source, ValueGetter<TSource, Boolean> predicate)
        {
            super(elementType);

            this.source = source;
            this.predicate = predicate;
        }

        @Override
        public EnumeratorBase<TSource> copy()
        {
            return new WhereIterator<TSource>(getElementType(), source, predicate);
        }

        public void dispose()
        {
            if (TypeConverter.isInstance(enumerator, Disposable.class))
            {
                ((Disposable)enumerator).dispose();
            }

            enumerator = null;
            super.dispose();
        }

        public boolean hasNext()
        {
            switch (state)
            {
                case 1:
                    enumerator = source.iterator();
                    state = 2;
                case 2:
                    while (enumerator.hasNext())
                    {
                        TSource item = enumerator.next();
                        if (predicate.getValue(item))
                        {
                            current = item;
                            return true;
                        }
                    }

                    dispose();
                    break;
            }

            return false;
        }

        public <TResult> GenericList2<TResult> select(Class<TResult> elementType, ValueGetter<TSource, TResult> selector)
        {
            // Reuses this iterator's source and predicate, so a where followed by a select becomes
            // one WhereSelectIterator.
            return new WhereSelectIterator<TSource, TResult>(elementType, source, this.predicate, selector);
        }

        public GenericList2<TSource> where(ValueGetter<TSource, Boolean> predicate)
        {
            // Folds the new predicate into the existing one over the same source, so chained
            // filters still take one pass.
            return new WhereIterator<TSource>(getElementType(), source, andPredicates(this.predicate, predicate));
        }
    }

    /**
     * GenericList counterpart of WhereIterator, reading through a reusable Cursor instead of an
     * enumerator taken from the source.
     */
    private static class WhereListIterator<TSource> extends EnumeratorBase<TSource>
    {
        private GenericList<TSource> source;
        private ValueGetter<TSource, Boolean> predicate;
        private GenericList.Cursor<TSource> enumerator = new GenericList.Cursor<>();
        public WhereListIterator(Class<TSource> elementType, GenericList<TSource> source, ValueGetter<TSource, Boolean> predicate)
        {
            super(elementType);
            this.source = source;
            this.predicate = predicate;
        }

        @Override
        public EnumeratorBase<TSource> copy()
        {
            return new WhereListIterator<TSource>(getElementType(), source, predicate);
        }

        public boolean hasNext()
        {
            switch (state) {
                case 1:
                    // As in WhereSelectListIterator, case 1 starts the cursor and falls through,
                    // so the first element is read in the same call.
                    source.iterator().start(enumerator);
                    state = 2;
                case 2:
                    while (enumerator.hasNext()) {
                        TSource item = enumerator.next();
                        if (predicate.getValue(item)) {
                            current = item;
                            return true;
                        }
                    }

                    dispose();
                    break;
            }

            return false;
        }

        public <TResult> GenericList2<TResult> select(Class<TResult> elementType, ValueGetter<TSource, TResult> selector)
        {
            // A select switches to WhereSelectListIterator with the same predicate, staying on the
            // cursor-based path.
            return new WhereSelectListIterator<TSource, TResult>(elementType, source, this.predicate, selector);
        }

        public GenericList2<TSource> where(ValueGetter<TSource, Boolean> predicate)
        {
            return new WhereListIterator<TSource>(getElementType(), source, andPredicates(this.predicate, predicate));
        }
    }

    /**
     * Each instance is both the sequence (GenericList2) and its enumerator (IEnumerator2), so a
     * query that has not started can hand itself out as its own enumerator.
     */
    private static abstract class EnumeratorBase<TSource> implements GenericList2<TSource>, IEnumerator2<TSource>
    {
        private Class<TSource> elementType;
        /**
         * Managed id of the thread that created the instance; iterator() returns this instance
         * only on that thread.
         */
        private long version;
        /**
         * 0 means not yet enumerated, 1 means handed out by iterator() with the source not yet
         * opened, 2 means reading the source, and -1 means disposed.
         */
        public int state;
        /**
         * Holds the value set by the last hasNext that returned true.
         */
        public TSource current;

        public EnumeratorBase(Class<TSource> elementType)
        {
            this.elementType = elementType;
            this.version = ManagedThread.currentThread().getManagedId();
        }

        public Class<TSource> getElementType()
        {
            return elementType;
        }

        @MemberAlias(value = "Current")
        public final TSource next()
        {
            return current;
        }

        /**
         * Each implementation builds a new instance from the same constructor arguments, and
         * iterator() then sets its state to 1.
         */
        public abstract EnumeratorBase<TSource> copy();

        public void dispose()
        {
            // current is reset to the element type's default, so a disposed enumerator holds no
            // reference to the last element.
            current = (TSource) TypeConverter.defaultOf(elementType);
            state = -1;
        }

        public final IEnumerator2<TSource> iterator()
        {
            // This instance is reused only on its creating thread and before
            // its first enumeration; otherwise a fresh copy is handed out.
            if (version != ManagedThread.currentThread().getManagedId() || state != 0)
            {
                // The copy shares source, predicate and selector but has its own state, so two
                // enumerations of one query run independently.
                EnumeratorBase<TSource> e = copy();
                e.state = 1;

                return e;
            }
            else
            {
                state = 1;
                return this;
            }
        }
        public abstract boolean hasNext();

        public abstract <TResult> GenericList2<TResult> select(Class<TResult> elementType, ValueGetter<TSource, TResult> selector);
        public abstract GenericList2<TSource> where(ValueGetter<TSource, Boolean> predicate);

        @MemberAlias(value = "Current")
        public final void reset() { throw new NotSupportedException3(); }
        public void remove() { throw new UnsupportedOperationException(); }
    }

}
