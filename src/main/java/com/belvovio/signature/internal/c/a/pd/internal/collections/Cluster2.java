/*
 * Cluster2 is one node of a binary clustering tree: it holds an array of items and, for a merged
 * node, the two child nodes and the distance at which they were joined. The merge constructor
 * joins the children's item arrays, left child first, so a merged node's items are the union of
 * its children's items in tree order. Other constructors fill the array from a collection or from
 * another node. All reads (getItem, getCount, contains, the enumerator, toList and toString) go
 * through that one items array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.collections;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;

public class Cluster2<T> implements GenericList2<T> {

	/**
	 * Kept so that copy() can build a typed array of the same element class.
	 */
	private Class<T> type;
	private T[] items;

	public final T getItem(int index) {
		return items[index];
	}

	double distance;

	/**
	 * left and right are set only by the merge and copy constructors. Otherwise they are null.
	 */
	Cluster2<T> left;
	Cluster2<T> right;

	public Cluster2(Class<T> type, Cluster2<T> left, Cluster2<T> right,
			double distance) {
		this.type = type;
		this.left = left;
		this.right = right;
		this.distance = distance;

		// Array.newInstance with the element class gives a real T[] rather than an Object[]. Its
		// length is the sum of both children, so a left child of 2 items and a right child of 3
		// items give length 5.
		this.items = (T[]) Array.newInstance(type, left.items.length + right.items.length);
		ArrayHelper.copyArray(ArrayHelper.asArray(left.items),
				ArrayHelper.asArray(items), left.items.length);
		// Right items are written from offset left.items.length onward. In the example above they
		// fill slots 2 to 4, after the left items in slots 0 and 1.
		ArrayHelper.copyArray(ArrayHelper.asArray(right.items), 0,
				ArrayHelper.asArray(items), left.items.length, right.items.length);
	}

	public Cluster2(Class<T> type, T item) {
		this(type, item, 0);
	}

	public Cluster2(Class<T> type, T item, double distance) {
	}

	public Cluster2(Class<T> type, ICollection2<T> items, double distance) {
		this.type = type;
		this.distance = distance;
		int index = 0;
		// Starting with a zero-length array means an empty collection leaves items empty rather
		// than null.
		this.items = (T[]) Array.newInstance(type, 0);
		Iterator<T> iterator = items.iterator();

		try {
			while (iterator.hasNext()) {
				T item = iterator.next();
				// The array grows by one slot per element, and each element copies the existing
				// contents into a new array.
				this.items = Arrays.copyOf(this.items, index + 1);
				this.items[index] = item;
				index++;
			}
		} finally {
			// Runs in finally, so a disposable iterator is released even if iteration throws.
			if (TypeConverter.isInstance(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
	}

	public Cluster2(Class<T> type, ICollection2<T> items) {
	}

	public Cluster2(Class<T> type, Cluster2<T> cluster) {
		this.type = type;
		// The copy gets its own array of the same element references, but left and right below are
		// shared with the source node, not copied.
		this.items = (T[]) Array.newInstance(type, cluster.items.length);
		for (int i = 0; i < cluster.items.length; i++) {
			items[i] = cluster.items[i];
		}
		left = cluster.getLeft();
		right = cluster.getRight();
		distance = cluster.getDistance();
	}

	public final int getCount() {
		return items.length;
	}

	public final double getDistance() {
		return distance;
	}

	public final Cluster2<T> getLeft() {
		return left;
	}

	public final Cluster2<T> getRight() {
		return right;
	}

	@Override
	public String toString() {
		// Renders the items as "(a;b;c)", with each item's string form followed by a separator.
		TextBuilder2 builder = new TextBuilder2("("); //$NON-NLS-1$
		for (Object item : items) {
			builder.append(item).append(";"); //$NON-NLS-1$
		}
		if (items.length > 0) {
			// Drops the trailing separator. The guard keeps an empty cluster as "()" instead of
			// removing the opening parenthesis.
			builder.remove(builder.getLength() - 1, 1);
		}

		builder.append(")"); //$NON-NLS-1$
		return builder.toString();
	}

	public final Cluster2<T> copy() {
		// Goes through the copy constructor, so the copy has an independent item array but the
		// same child nodes.
		return new Cluster2<T>(type, this);
	}

	public final boolean contains(T item) {
		// Wraps the array as a list and uses its containsItem test.
		return ArrayHelper.toList(items).containsItem(item);
	}

	@Override
	public final IEnumerator2<T> iterator() {
		return ArrayHelper.toList(items).iterator();
	}

	public final GenericList<T> toList() {
		// A new list is built on every call, so changing it does not affect this cluster.
		GenericList<T> list = new GenericList<T>();

		IEnumerator2<T> iterator = iterator();

		try {
			while (iterator.hasNext()) {
				list.addItem(iterator.next());
			}
		} finally {
			// The enumerator is disposed in finally, even if adding to the list throws.
			if (TypeConverter.isInstance(iterator, Disposable.class)) {
				((Disposable) iterator).dispose();
			}
		}
		return list;
	}
}
