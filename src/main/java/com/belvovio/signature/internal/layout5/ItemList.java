/*
 * Holds NodeConverter items in insertion order, adding them through ListUtil.add. The iterator is
 * the backing ArrayList's own, so removing through it changes this list.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class ItemList implements Iterable<NodeConverter> {
	private ArrayList<NodeConverter> items = new ArrayList<>();

	final void add(NodeConverter item) {
		ListUtil.add(this.items, item);
	}

	@Override
	public final Iterator<NodeConverter> iterator() {
		return this.items.iterator();
	}

	final int getCount() {
		return this.items.size();
	}
}
