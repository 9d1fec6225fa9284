/*
 * Holds merge rules in insertion order behind add, a count, indexed get and iteration; get follows
 * ArrayList bounds and throws IndexOutOfBoundsException outside 0 to count minus one.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class TypedItemList implements Iterable<MergeRule> {
	private ArrayList<MergeRule> items = new ArrayList<MergeRule>();

	final void add(MergeRule value) {
		ListUtil.addItem(items, value);
	}

	@Override
	public final Iterator<MergeRule> iterator() {
		return items.iterator();
	}

	final int getCount() {
		return items.size();
	}

	final MergeRule get(int index) {
		return items.get(index);
	}
}
