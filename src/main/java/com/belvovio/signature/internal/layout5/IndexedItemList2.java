/*
 * Keeps spans in order for index access and also maps each width to the first span added with that
 * width.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;

final class IndexedItemList2 {
	private ArrayList<Span> items = new ArrayList<Span>();
	private HashMap<Integer, Span> itemsById = new HashMap<Integer, Span>();

	final void add(Span x) {
		ListUtil.add(items, x);
		// A later span with the same width does not replace the mapped one.
		if (!itemsById.containsKey(x.width)) {
			ObjectUtil.put(itemsById, x.width, x);
		}
	}

	final int getCount() {
		return items.size();
	}

	final Span get(int i) {
		return items.get(i);
	}

	final Span getByKey(int key) {
		return itemsById.get(key);
	}
}
