/*
 * Provides sequence helpers over BitGroupList and IEnumerable2 sources: counting, first item,
 * filtering, projecting, flattening, set difference, distinct items, sums, slicing, integer ranges
 * and a blocking parallel loop. Each helper walks its source through an iterator and builds its
 * result eagerly into a GenericList or an array, rather than deferring work until the result is
 * read. The iterator-based helpers release their iterator in a finally block when it implements
 * Releasable, so cleanup runs even on an early return or when a callback throws. Several helpers
 * build on others: whereToArray feeds toArray, toArray sizes its array with count, except uses
 * toList, and selectMany delegates to selectManyIndexed.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.core.shared.lib.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.BitGroupList;
import com.belvovio.signature.internal.collections2.BufferList;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.EqualityComparer2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections2.ListEnumerator;
import com.belvovio.signature.internal.collections4.IEnumerable2;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.threading.AsyncInvoker;
import com.belvovio.signature.internal.c.a.b.internal.threading.ManualResetEvent2;
import com.belvovio.signature.internal.c.a.b.internal.threading.ThreadPoolDispatcher;

import java.util.Iterator;

public class EciUtils
{
	/**
	 * Counts items by stepping the enumerator to its end and discarding each item; a null source
	 * yields 0 rather than an error.
	 */
	public static int count(IEnumerable2 source)
	{
		int count = 0;
	    if (source == null)
	        return count;

		{
			IEnumerator2 _enum = source.getEnumerator();
	        while (_enum.hasNext())
	        {
	            _enum.next();
	            count++;
	        }
		}

	    return count;
	}

    /**
     * Returns the first item, or TypeHelper.defaultValue(type) when the source has no items; a
     * null source throws ArgumentNullException2.
     */
    public static <TSource> TSource first(Class<TSource> type, BitGroupList<TSource> source) 
    {
        if (source == null) 
        {
            throw new ArgumentNullException2("source");
        }
        // A source that casts to BufferList is read by index, so no enumerator is created; any
        // other source takes the enumerator path below.
        BufferList list = TypeHelper.tryCast(source, BufferList.class);
        if (list != null) 
        {
            if (list.size() > 0) 
            {
                return (TSource)list.getItem(0);
            }
        }
        else 
        {
            ListEnumerator enumerator = source.getIterator();
            try
            {
                if (enumerator.hasNext()) 
                {
                    return (TSource)enumerator.next();
                }
            }
            finally
            {
                if (enumerator != null)
                {
                    // The enumerator is released whether or not an item was found and returned.
                    enumerator.release();
                }
            }
        }
        // Reached only when the BufferList is empty or the enumerator yielded no first item.
        return (TSource)TypeHelper.defaultValue(type);
    }

    /**
     * Filters into a temporary GenericList, then hands it to toArray, which walks it twice (once
     * to count, once to fill); items 1 to 5 with an "is even" predicate give the array [2, 4].
     */
    public static <T> T[] whereToArray(Class<T> type, BitGroupList<T> source, AsyncPredicate<T> predicate) 
    {
        GenericList<T> list2 = new GenericList<T>();
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	T current = enumerator.next();
                if (predicate.accepts(current)) 
                {
                    list2.append(current);
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            {
            	((Releasable)enumerator).release();
            }
        }
        return toArray(type, list2);
    }

    /**
     * Keeps, in their original order and with their duplicates, the items of first that indexOf
     * cannot find in a list copy of second: first [1, 3, 3, 4] minus second [4] gives [1, 3, 3]. A
     * null second keeps every item of first, and each lookup is a linear search of the copy.
     */
    public static <T> BitGroupList<T> except(BitGroupList<T> first, BitGroupList<T> second)
    {
        GenericList<T> list = new GenericList<T>();
        GenericList<T> list2 = second == null ? new GenericList<T>() : toList(second);
        Iterator<T> enumerator = first.getIterator();
        try
        {
            while (enumerator.hasNext())
            {
            	T current = enumerator.next();
                if (list2.indexOf(current) == -1)
                {
                	list.append(current);
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return list;
    }

    /**
     * Stops at the first item the predicate accepts, and the finally block still releases the
     * enumerator on that early return; an empty source gives false.
     */
    public static <T> boolean any(BitGroupList<T> source, AsyncPredicate<T> predicate) 
    {
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	T current = enumerator.next();
                if (predicate.accepts(current)) 
                {
                    return true;
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return false;
    }

    /**
     * Appends every item, in enumeration order, to a new GenericList.
     */
    public static <T> GenericList<T> toList(BitGroupList<T> source) 
    {
        GenericList<T> list = new GenericList<T>();
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
                list.append(enumerator.next());
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return list;
    }

    public static <T> T[] toArray(Class<T> type, BitGroupList<T> source) 
    {
        // Sizes the array with count, which walks the source through its IEnumerable2 view before
        // the loop below fills it. The source must yield the same number of items both times:
        // fewer leaves trailing default slots, more throws ArrayIndexOutOfBoundsException.
        T[] array = TypeHelper.newArray(type, count((IEnumerable2) source));
        int index = 0;
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
                array[index++] = enumerator.next();
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return array;
    }

    // Runs the action for each index on the thread pool and waits until all of them have finished.
    public static void parallelForEach(int fromInclusive, int toExclusive, final ActionCallback<Integer> action) 
    {
        // A null action fails before anything is queued, so no index runs.
        if (action == null) 
        {
            throw new ArgumentNullException2("action");
        }
        GenericList<ManualResetEvent2> list = new GenericList<ManualResetEvent2>();
        // When fromInclusive is not below toExclusive, nothing is queued and the wait loop below
        // finishes at once.
        for (int index = fromInclusive; index < toExclusive; index++) 
        {
            // The invoker reaches this index's event through a final one-element array.
            final ManualResetEvent2[] eventHolder = new ManualResetEvent2[] { new ManualResetEvent2(false) };
            ThreadPoolDispatcher.enqueue(new AsyncInvoker()
            {
                @Override
                public void invoke(Object sender)
                {
                    try
                    {
                        // The boxed index given to enqueue arrives here as sender and is converted
                        // back to int.
                        action.accept(TypeHelper.convert(sender, int.class));
                    }
                    finally
                    {
                        // Each index has its own event, created unsignalled. The event is set
                        // once action.accept has returned or thrown.
                        eventHolder[0].set();
                    }
                }
            }, Integer.valueOf(index));
            // Events are stored in index order and waited on in that order, but since every event
            // is waited on, the method returns only after all tasks are done, whatever order they
            // finish in.
            list.append(eventHolder[0]);
        }
        Iterator<ManualResetEvent2> enumerator = list.getListEnumerator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	ManualResetEvent2 event2 = enumerator.next();
                // Blocks until the task for this index has set its event.
                event2.waitOne();
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
    }

    /**
     * Walks the whole source even when action is null; in that case no callback runs.
     */
    public static <T> void forEach(BitGroupList<T> source, ActionCallback<T> action)
    {
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	T item = enumerator.next();
                if (action != null)
                {
                    action.accept(item);
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
    }

    /**
     * Checks whether the ManagedType that ObjectTypes reports for o is the same instance as
     * currentType.
     */
    private static <T> boolean isOfType(T o, ManagedType currentType)
    {
        return (ObjectTypes.typeOf(o) == currentType);
    }

	/**
	 * Applies selector to each item in order, so the result has one entry per source item.
	 */
	public static <TResult, TInit> BitGroupList<TResult> select(BitGroupList<TInit> source,
			final AsyncOperation2<TResult, TInit> selector) 
	{
	    GenericList<TResult> list = new GenericList<TResult>();
	    Iterator<TInit> enumerator = source.getIterator();
	    try
	    {
	        while (enumerator.hasNext()) 
	        {
	            list.append(selector.execute(enumerator.next()));
	        }
	    }
	    finally
	    {
	        if (TypeHelper.isInstance(enumerator, Releasable.class))
	        	((Releasable)enumerator).release();
	    }
	    return list;
	}

    /**
     * Sums in int arithmetic, so totals past Integer.MAX_VALUE wrap, e.g. Integer.MAX_VALUE plus 1
     * gives Integer.MIN_VALUE; an empty source gives 0.
     */
    public static <T> int sumInt(BitGroupList<T> source, AsyncOperation<Integer, T> selector) 
    {
        if (source == null) 
        {
            throw new ArgumentNullException2("source");
        }
        if (selector == null)
        {
            throw new ArgumentNullException2("selector");
        }
        int sumResult = 0;
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	T element = enumerator.next();
            	// A null result from selector makes intValue throw NullPointerException.
            	int result = selector.process(element).intValue();
            	sumResult += result;
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return sumResult;
    }

    /**
     * Same steps as sumInt but accumulated in a long, so totals past the int range are kept.
     */
    public static <T> long sumLong(BitGroupList<T> source, AsyncOperation<Long, T> selector) 
    {
        if (source == null) 
        {
            throw new ArgumentNullException2("source");
        }
        if (selector == null) 
        {
            throw new ArgumentNullException2("selector");
        }
        long sumResult = 0L;
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	T element = enumerator.next();
            	long result = selector.process(element).longValue();
            	sumResult += result;
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return sumResult;
    }

    /**
     * Same steps accumulated in a double; values are added in enumeration order, so rounding can
     * depend on that order.
     */
    public static <T> double sumDouble(BitGroupList<T> source, AsyncOperation<Double, T> selector) 
    {
        if (source == null) 
        {
            throw new ArgumentNullException2("source");
        }
        if (selector == null) 
        {
            throw new ArgumentNullException2("selector");
        }
        double sumResult = 0.0;
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	T element = enumerator.next();
            	double result = selector.process(element).doubleValue();
            	sumResult += result;
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return sumResult;
    }

    /**
     * Returns the very same instance when source already casts to BitGroupList; otherwise copies
     * its items into a new GenericList with an unchecked cast per item.
     */
    public static <TResult> BitGroupList<TResult> toEnumerable(IEnumerable2 source)
    {
        if (source == null)
        {
            throw new ArgumentNullException2("source");
        }
        BitGroupList<TResult> result = TypeHelper.tryCast(source, BitGroupList.class);
        if (result != null) 
        {
            return result;
        }
        GenericList<TResult> list = new GenericList<TResult>();
		{
		    IEnumerator2 enumerator = source.getEnumerator();
	        while (enumerator.hasNext())
	            list.append((TResult)enumerator.next());
		}
        return list;
    }

    /**
     * Flattens the collections selector returns by adapting it to selectManyIndexed: the index
     * argument is ignored and the result selector returns each inner element unchanged, so source
     * [a, b] with a giving [1, 2] and b giving [3] yields [1, 2, 3].
     */
    public static <TSource, TResult> BitGroupList<TResult> selectMany(BitGroupList<TSource> source, final AsyncFunction<TSource, BitGroupList<TResult>> selector)
    {
        if (source == null) 
        {
            throw new ArgumentNullException2("source");
        }
        if (selector == null) 
        {
            throw new ArgumentNullException2("selector");
        }
        return selectManyIndexed(source, new AsyncBiFunction<TSource, Integer, BitGroupList<TResult>>()
    {
        @Override
        public BitGroupList<TResult> apply(TSource item, Integer index)
        {
            return (BitGroupList<TResult>)selector.invoke(item);
        }
    }, new AsyncBiFunction<TSource, TResult, TResult>()
    {
        @Override
        public TResult apply(TSource item, TResult element)
        {
            return element;
        }
    });
    }

    /**
     * Calls collectionSelector with each item and its zero-based position, then resultSelector on
     * every element of the returned collection; the outer and inner enumerators are released in
     * nested finally blocks.
     */
    private static <TSource, TCollection, TResult> BitGroupList<TResult> selectManyIndexed(BitGroupList<TSource> source, AsyncBiFunction<TSource, Integer, BitGroupList<TCollection>> collectionSelector, AsyncBiFunction<TSource, TCollection, TResult> resultSelector) 
    {
        int index = 0;
        GenericList<TResult> list = new GenericList<TResult>();
        Iterator<TSource> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	TSource item = enumerator.next();
            	BitGroupList<TCollection> list2 = collectionSelector.apply(item, Integer.valueOf(index++));
                Iterator<TCollection> enumerator2 = list2.getIterator();
                try
                {
                    while (enumerator2.hasNext()) 
                    {
                        list.append(resultSelector.apply(item, enumerator2.next()));
                    }
                }
                finally
                {
                    if (TypeHelper.isInstance(enumerator2, Releasable.class))
                    	((Releasable)enumerator2).release();
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return list;
    }

    /**
     * Drops items by position while index is below count and keeps the rest; a count of zero or
     * less keeps every item, and a count past the end gives an empty list.
     */
    public static <T> BitGroupList<T> skip(BitGroupList<T> source, int count)
    {
        int index = 0;
        GenericList<T> list = new GenericList<T>();
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	T item = enumerator.next();
                if (index >= count)
                {
                    list.append(item);
                }
                index++;
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return list;
    }

    /**
     * Keeps items from position skipCount on and returns as soon as count of them are collected:
     * [a, b, c, d, e] with count 2 and skipCount 1 gives [b, c]. If the source runs out first, the
     * shorter list is returned.
     */
    public static <T> BitGroupList<T> slice(BitGroupList<T> source, int count, int skipCount) 
    {
        int index = 0;
        GenericList<T> list = new GenericList<T>();
        Iterator<T> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	T item = enumerator.next();
                if (index >= skipCount)
                {
                    list.append(item);
                }
                if (list.size() == count) 
                {
                    // Returning inside the try still runs the finally block that releases the
                    // enumerator.
                    return list;
                }
                index++;
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        return list;
    }

    /**
     * Taking is slicing from position zero.
     */
    public static <T> BitGroupList<T> take(BitGroupList<T> source, int count) 
    {
        return slice(source, count, 0);
    }

    /**
     * Builds consecutive integers from start: start 2 with count 3 gives [2, 3, 4]. A count below
     * 1 or a negative start throws ArgumentException2.
     */
    public static BitGroupList<Integer> range(int start, int count) 
    {
        int[] arr = new int[count];
        if (count < 1) 
        {
            throw new ArgumentException2("Count can not be lover than 1");
        }
        if (start < 0) 
        {
            throw new ArgumentException2("Start page can not be lover than 0");
        }
        for (int index = 0; index < count; index++) 
        {
            arr[index] = start + (index * 1);
        }
        return DotNetArray.asEnumerable(DotNetArray.ofArray(arr));
    }

    /**
     * Like range but spaced by step, which may be zero or negative: start 5, count 3, step 2 gives
     * [5, 7, 9], and step -2 gives [5, 3, 1]. Values beyond the int range wrap.
     */
    public static BitGroupList<Integer> rangeStep(int start, int count, int step) 
    {
        int[] arr = new int[count];
        if (count < 1) 
        {
            throw new ArgumentException2("Count can not be lover than 1");
        }
        if (start < 0) 
        {
            throw new ArgumentException2("Start page can not be lover than 0");
        }
        for (int index = 0; index < count; index++) 
        {
            arr[index] = start + (index * step);
        }
        return DotNetArray.asEnumerable(DotNetArray.ofArray(arr));
    }

    // Collects the distinct items as dictionary keys, then copies the keys into an array.
    public static <TSource> BitGroupList<TSource> whereDistinct(Class<TSource> type, BitGroupList<TSource> source, EqualityComparer2<TSource> comparer) 
    {
        // The comparer decides which items count as duplicates; only the first occurrence of each
        // is stored as a key.
        Dictionary2<TSource, Object> dictionary = new Dictionary2<TSource, Object>(comparer);
        Iterator<TSource> enumerator = source.getIterator();
        try
        {
            while (enumerator.hasNext()) 
            {
            	TSource key = enumerator.next();
                if (!dictionary.containsKey(key)) 
                {
                    // The dictionary is used only for its keys; the stored value is never read
                    // here.
                    dictionary.put(key, ErrorText.empty);
                }
            }
        }
        finally
        {
            if (TypeHelper.isInstance(enumerator, Releasable.class))
            	((Releasable)enumerator).release();
        }
        // The array is sized from the key count so the copy below fills it exactly, starting at
        // index 0.
        TSource[] arr = TypeHelper.newArray(type, dictionary.getKeys().size());
        dictionary.getKeys().copyTo(DotNetArray.ofArray((Object) arr), 0);
        return DotNetArray.ofArray(arr);
    }
}
