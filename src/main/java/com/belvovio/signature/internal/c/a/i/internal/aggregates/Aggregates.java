/*
 * Folds enumerables into single values. It offers a general seeded fold with an optional final
 * projection, typed minimum, maximum, sum, average and median routines for int, long, float,
 * double and DateTimeType items, and comparer-driven minBy and maxBy. Most methods walk the source
 * with an explicit iterator and dispose it in a finally block when it implements IDisposable, so
 * cleanup runs even if a callback or comparison throws. Empty input is handled per method: the
 * plain min routines return their starting sentinel, the max routines and maxBy throw
 * InvalidOperationException, minBy throws a generic Exception, and the averages return 0. The
 * class holds no state, so calls can occur in any order.
 */
package com.belvovio.signature.internal.c.a.i.internal.aggregates;

import com.belvovio.signature.internal.ported.net.runtime.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.ported.net.runtime.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.ported.dotnet.runtime.internal.generic.Comparer2;
import com.belvovio.signature.internal.ported.net.runtime.internal.delegates.Delegates.Accumulator;
import com.belvovio.signature.internal.ported.net.runtime.internal.delegates.Delegates.Selector2;
import com.belvovio.signature.internal.ported.net.runtime.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.ported.net.runtime.internal.lists.DoubleList;
import com.belvovio.signature.internal.ported.net.runtime.internal.lists.SortedFloatList;
import com.belvovio.signature.internal.ported.net.runtime.internal.types.TypeDefaults;
import com.belvovio.signature.internal.array.DateTimeType;
import com.belvovio.signature.internal.ported.net.runtime.system.IDisposable;
import com.belvovio.signature.internal.ported.net.runtime.system.collections.Generic.IGenericEnumerable;

import java.util.Comparator;
import java.util.Iterator;

/**
 * Aggregate operations (aggregate, min, max, sum, average, median) over enumerables.
 */
public final class Aggregates {
	private Aggregates() {
	}

	/**
	 * Folds with a seed taken from TypeDefaults.getOrCreate for resultType instead of a
	 * caller-supplied one; the null checks on source and func happen in aggregateWithResult.
	 */
	public static <TSource> TSource reduce(Class<TSource> resultType,
			IGenericEnumerable<TSource> source,
			Accumulator<TSource, TSource, TSource> func) {
		return aggregate(source, TypeDefaults.getOrCreate(resultType), func);
	}

	public static <TSource, TAccumulate> TAccumulate aggregate(
			IGenericEnumerable<TSource> source, TAccumulate seed,
			Accumulator<TAccumulate, TSource, TAccumulate> func) {
		// Identity projection, so the accumulated value is returned unchanged.
		return aggregateWithResult(source, seed, func,
				new Selector2<TAccumulate, TAccumulate>() {
					@Override
					public TAccumulate invoke(TAccumulate value) {
						return value;
					}
				});
	}

	/**
	 * Null checks run before the iterator is opened, so a bad argument never touches the source.
	 * For source 1, 2, 3 with seed 0 and func (acc, x) -> acc + x, the accumulator goes 0, 1, 3, 6
	 * and resultSelector receives 6; an empty source passes the seed straight to resultSelector.
	 */
	public static <TSource, TAccumulate, TResult> TResult aggregateWithResult(
			IGenericEnumerable<TSource> source, TAccumulate seed,
			Accumulator<TAccumulate, TSource, TAccumulate> func,
			Selector2<TAccumulate, TResult> resultSelector) {
		if (source == null) {
			throw new ArgumentNullException("enumerable", "enumerable is null.");
		}
		if (func == null) {
			throw new ArgumentNullException("func", "func is null.");
		}
		if (resultSelector == null) {
			throw new ArgumentNullException("resultSelector",
					"resultSelector is null.");
		}
		TAccumulate result = seed;
		Iterator<TSource> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				TSource item = iterator.next();
				result = func.invoke(result, item);
			}
		} finally {
			// Runs even when func throws, releasing iterators that implement IDisposable; plain
			// Java iterators are left alone.
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return resultSelector.invoke(result);
	}

	/**
	 * An empty source returns Integer.MAX_VALUE rather than throwing, since the sentinel is never
	 * replaced; a null item throws NullPointerException on unboxing.
	 */
	public static int minInt(IGenericEnumerable<Integer> source) {
		int min = Integer.MAX_VALUE;
		Iterator<Integer> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Integer item = iterator.next();
				if (item < min) {
					min = item;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return min;
	}

	public static long minLong(IGenericEnumerable<Long> source) {
		long min = Long.MAX_VALUE;
		Iterator<Long> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Long item = iterator.next();
				if (item < min) {
					min = item;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return min;
	}

	/**
	 * Comparisons with NaN are false, so NaN items are never chosen; an empty or all-NaN source
	 * returns Float.MAX_VALUE.
	 */
	public static float minFloat(IGenericEnumerable<Float> source) {
		float min = Float.MAX_VALUE;
		Iterator<Float> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Float item = iterator.next();
				float n = item;
				if (n < min) {
					min = n;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return min;
	}

	public static double minDouble(IGenericEnumerable<Double> source) {
		double min = Double.MAX_VALUE;
		Iterator<Double> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Double item = iterator.next();
				final double n = item;
				if (n < min) {
					min = n;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return min;
	}

	/**
	 * Returns the first item the comparer ranks lowest; because replacement needs a strictly
	 * negative result, ties keep the earlier item. The default from sourceType is only a
	 * placeholder, since an empty source throws after the iterator is disposed.
	 */
	public static <T> T minBy(Class<?> sourceType,
			IGenericEnumerable<T> source, Comparer2<T> comparer) {
		boolean isMinSet = false;
		T min = (T) TypeHelper.getDefault(sourceType);
		Iterator<T> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				T item = iterator.next();
				// The first item seeds the minimum without consulting the comparer, so no sentinel
				// value is needed for arbitrary types.
				if (!isMinSet) {
					min = item;
					isMinSet = true;
				} else {
					if (comparer.compare(item, min) < 0) {
						min = item;
					}
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		if (!isMinSet) {
			throw new com.belvovio.signature.internal.ported.net.runtime.internal.Exceptions.Exception("Enumerable is empty");
		}
		return min;
	}

	/**
	 * Starts from a copy of DateTimeType.MAX_VALUE and keeps items for which lessThan holds; an
	 * empty source returns that starting value.
	 */
	public static DateTimeType minDecimal(IGenericEnumerable<DateTimeType> source) {
		DateTimeType min = DateTimeType.MAX_VALUE.copy();
		Iterator<DateTimeType> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				DateTimeType item = iterator.next();
				if (DateTimeType.lessThan(item, min)) {
					min = item;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return min;
	}

	/**
	 * Tracks emptiness separately because Integer.MIN_VALUE is a legal maximum: for input
	 * {Integer.MIN_VALUE} the result is that value, while an empty source throws.
	 */
	public static int maxInt(IGenericEnumerable<Integer> source) {
		int max = Integer.MIN_VALUE;
		boolean isEmpty = true;
		Iterator<Integer> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Integer item = iterator.next();
				isEmpty = false;
				if (item > max) {
					max = item;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		if (isEmpty) {
			throwEmptyCollection();
		}
		return max;
	}

	public static DateTimeType maxDecimal(IGenericEnumerable<DateTimeType> source) {
		DateTimeType max = DateTimeType.MIN_VALUE.copy();
		boolean isEmpty = true;
		Iterator<DateTimeType> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				DateTimeType item = iterator.next();
				isEmpty = false;
				if (DateTimeType.greaterThan(item, max)) {
					max = item;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		if (isEmpty) {
			throwEmptyCollection();
		}
		return max;
	}

	/**
	 * Shared by the max routines so they report an empty source with the same
	 * InvalidOperationException.
	 */
	private static void throwEmptyCollection() {
		throw new InvalidOperationException("Empty collection");
	}

	public static long maxLong(IGenericEnumerable<Long> source) {
		long max = Long.MIN_VALUE;
		boolean isEmpty = true;
		Iterator<Long> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Long item = iterator.next();
				isEmpty = false;
				if (item > max) {
					max = item;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		if (isEmpty) {
			throwEmptyCollection();
		}
		return max;
	}

	public static float maxFloat(IGenericEnumerable<Float> source) {
		// Starts at the most negative finite float, not at Float.MIN_VALUE, which is the smallest
		// positive float.
		float max = -Float.MAX_VALUE;
		boolean isEmpty = true;
		Iterator<Float> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Float item = iterator.next();
				isEmpty = false;
				float n = item;
				if (n > max) {
					max = n;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		if (isEmpty) {
			throwEmptyCollection();
		}
		return max;
	}

	public static double maxDouble(IGenericEnumerable<Double> source) {
		double max = -Double.MAX_VALUE;
		boolean isEmpty = true;
		Iterator<Double> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Double item = iterator.next();
				isEmpty = false;
				final double n = item;
				if (n > max) {
					max = n;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		if (isEmpty) {
			throwEmptyCollection();
		}
		return max;
	}
	
	/**
	 * Mirrors minBy but throws InvalidOperationException on empty input and takes a
	 * java.util.Comparator; a strictly positive comparison means the earliest of several equal
	 * maxima is kept.
	 */
	public static <T> T maxBy(Class<?> sourceType,
			IGenericEnumerable<T> source, Comparator<T> comparer) {
		T max = (T) TypeHelper.getDefault(sourceType);
		boolean isEmpty = true;
		Iterator<T> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				T item = iterator.next();
				if (isEmpty) {
					isEmpty = false;
					max = item;
				} else {
					if (comparer.compare(item, max) > 0) {
						max = item;
					}
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		if (isEmpty) {
			throwEmptyCollection();
		}
		return max;
	}

	/**
	 * Iterates with for-each, so no IDisposable handling happens here; int addition wraps on
	 * overflow and a null item throws NullPointerException on unboxing.
	 */
	public static Integer sumBoxedInt(IGenericEnumerable<Integer> source) {
		int sum = 0;
		for (Integer item : source) {
			sum += item;
		}
		return sum;
	}

	/**
	 * Sums in float and divides by the item count, so {1, 2, 4} gives 7 / 3, about 2.3333; an
	 * empty source returns 0 instead of dividing by zero.
	 */
	public static float averageFloat(IGenericEnumerable<Float> source) {
		float sum = 0;
		int count = 0;
		Iterator<Float> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Float item = iterator.next();
				sum += item;
				++count;
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return count == 0 ? 0 : sum / count;
	}

	/**
	 * Same scheme as averageFloat, with double precision for both the running sum and the
	 * quotient.
	 */
	public static double averageDouble(IGenericEnumerable<Double> source) {
		double sum = 0;
		int count = 0;
		Iterator<Double> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				Double item = iterator.next();
				sum += item;
				++count;
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return count == 0 ? 0 : sum / count;
	}

	/**
	 * Collects every item, sorts them and picks the middle. For {3, 1, 2, 5} the sorted list is 1,
	 * 2, 3, 5, count 4 gives half 2, and the result is (3 + 2) / 2 = 2.5; for {5, 1, 3} half is 1
	 * and the result is 3.
	 */
	public static float medianFloat(IGenericEnumerable<Float> source) {
		final SortedFloatList items = new SortedFloatList();
		for (float item : source) {
			items.add(item);
		}
		// Sorting must come before indexing, since the middle positions are read by index.
		items.sort();
		int count = items.size();
		{
			final int half = count / 2;
			if (count % 2 == 0) {
				return (items.get(half) + items.get(half - 1)) / 2;
			} else {
				return items.get(half);
			}
		}
	}

	/**
	 * Same middle-element selection as medianFloat, using a DoubleList.
	 */
	public static double medianDouble(IGenericEnumerable<Double> source) {
		final DoubleList items = new DoubleList();
		for (double item : source) {
			items.add(item);
		}
		items.sort();
		final int count = items.size();
		{
			final int half = count / 2;
			if (count % 2 == 0) {
				return (items.get(half) + items.get(half - 1)) / 2;
			} else {
				return items.get(half);
			}
		}
	}

	/**
	 * Int addition wraps silently, so {Integer.MAX_VALUE, 1} sums to Integer.MIN_VALUE; an empty
	 * source returns 0.
	 */
	public static int sumInt(IGenericEnumerable<Integer> source) {
		int sum = 0;
		Iterator<Integer> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				int item = iterator.next();
				sum += item;
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return sum;
	}

	/**
	 * Long addition wraps on overflow the same way; an empty source returns 0.
	 */
	public static long sumLong(IGenericEnumerable<Long> source) {
		long sum = 0;
		Iterator<Long> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				long item = iterator.next();
				sum += item;
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return sum;
	}

	public static float sumFloat(IGenericEnumerable<Float> source) {
		float sum = 0;
		Iterator<Float> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				float item = iterator.next();
				sum += item;
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return sum;
	}

	/**
	 * Accumulates in a primitive double and boxes only the final result; an empty source returns
	 * 0.0.
	 */
	public static Double sumDouble(IGenericEnumerable<Double> source) {
		double sum = 0;
		Iterator<Double> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				double item = iterator.next();
				sum += item;
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return sum;
	}

	/**
	 * Starts from the value TypeHelper.toDateTimeType builds from 0 and 9 and combines items with
	 * DateTimeType.add in iteration order.
	 */
	public static DateTimeType sumDecimal(IGenericEnumerable<DateTimeType> source) {
		DateTimeType sum = TypeHelper.toDateTimeType(0, 9);
		Iterator<DateTimeType> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				DateTimeType item = iterator.next();
				sum = DateTimeType.add(sum, item);
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return sum;
	}

	/**
	 * Like minDecimal but compares with compareTo and starts from DateTimeType.MAX_VALUE itself,
	 * which an empty source returns.
	 */
	public static DateTimeType minDecimalValue(IGenericEnumerable<DateTimeType> source) {
		DateTimeType min = DateTimeType.MAX_VALUE;
		Iterator<DateTimeType> iterator = source.iterator();
		try {
			while (iterator.hasNext()) {
				DateTimeType item = iterator.next();
				if (item.compareTo(min) < 0) {
					min = item;
				}
			}
		} finally {
			if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}
		return min;
	}
}
