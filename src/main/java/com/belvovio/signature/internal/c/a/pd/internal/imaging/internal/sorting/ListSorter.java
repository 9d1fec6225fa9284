/*
 * Sorts a PageList into a new ObjectList through an OrderedEnumerable, using each item as its own
 * sort key. The PointComparer overload wraps its comparer in a ColorSpaceBlock and delegates to
 * the Comparator overload, which checks the source, builds the identity key selector and copies
 * the ordered result into a list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.sorting;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.Functions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.comparers.ColorSpaceBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.linq.OrderedEnumerable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.PointComparer;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.PageList;

import java.util.Comparator;

public final class ListSorter
{
	private ListSorter() {
	}

	public static <T> ObjectList<T> sort(PageList<T> list, PointComparer<T> comparison) {
		// Only the comparer is checked here; the other overload rejects a null list.
		if (comparison == null)
		{
			throw new ArgumentNullException("comparison");
		}
		return sort(list, new ColorSpaceBlock(comparison));
	}

	public static <T> ObjectList<T> sort(PageList<T> source, Comparator<T> comparison)
	{
		if (source == null)
			throw new ArgumentNullException("source");

		// Items are ordered by themselves, so the key is the item.
		Functions.ImageFilter<T, T> keySelector = new Functions.ImageFilter<T, T>() {
			@Override
			public T apply(T x)
			{
				return x;
			}
		};
		// The element and key classes come from the first item's runtime class, so the list must
		// have a first item, and a null first item fails here.
		OrderedEnumerable<T, T> sorted = new OrderedEnumerable<T, T>(source.get_Item(0).getClass(), source.get_Item(0).getClass(), source, keySelector, comparison);
		return new ObjectList<T>(sorted);
	}
}
