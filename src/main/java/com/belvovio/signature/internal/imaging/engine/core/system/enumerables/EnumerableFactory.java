package com.belvovio.signature.internal.imaging.engine.core.system.enumerables;

import com.belvovio.signature.internal.c.a.a.g.iteration.IntRangeIterator;
import com.belvovio.signature.internal.collections.sorted.Collection2;

/**
 * Extended Enumerable
 */
public final class EnumerableFactory {
	/**
	 * toArray uses elementType to create the typed result array, so it should be the class of T.
	 * The new enumerable starts with no disposables.
	 */
	public static <T> DisposableEnumerable<T> create(Class elementType, Collection2<T> enumerable) {
		return new DisposableEnumerable<T>(elementType, enumerable);
	}

	/**
	 * Generates an enumerable sequence of integral numbers within a specified range
	 * 
	 * @param start
	 *            The value of the first integer in the sequence
	 * @param count
	 *            The number of sequential integers to generate
	 * @return An enumerable sequence that contains a range of sequential integral numbers
	 */
	public static DisposableEnumerable<Integer> ofRange(int start, int count) {
		return new DisposableEnumerable<Integer>(Integer.class, new IntRangeIterator(start, count));
	}

}
