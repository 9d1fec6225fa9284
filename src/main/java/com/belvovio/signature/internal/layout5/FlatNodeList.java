/*
 * Stores FieldResult items in order and iterates them as one flat sequence: an item whose kind is
 * 6 is taken as a TokenNode, and its buffer's items are walked in its place, depth first, with
 * empty buffers skipped.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class FlatNodeList implements Iterable<FieldResult> {
	private ArrayList<FieldResult> items = new ArrayList<FieldResult>();

	final void add(FieldResult node) {
		ListUtil.add(items, node);
	}

	@Override
	public final Iterator<FieldResult> iterator() {
		return new FlatNodeIterator(this);
	}

	final FieldResult get(int index) {
		if (index < 0 || index >= items.size()) {
		}

		return items.get(index);
	}

	final int getCount() {
		return items.size();
	}

	static final class FlatNodeIterator implements Iterator {
		private FlatNodeList list;
		/**
		 * Starts at -1 so that the first hasNext call lands on item 0.
		 */
		private int index = -1;
		private FlatNodeIterator nested;

		FlatNodeIterator(FlatNodeList list) {
			this.list = list;
		}

		/**
		 * hasNext does all the advancing and next only returns the current item, so each next call
		 * needs a hasNext call before it.
		 */
		@Override
		public final boolean hasNext() {
			if (hasNestedIterator()) {
				if (nested.hasNext()) {
					return true;
				}

				nested = null;
			}

			do {
				++index;
				if (index == list.getCount()) {
					return false;
				}

				if (current().getKind() != 6) {
					nested = null;
					return true;
				}

				// The buffer's iterator is cast to FlatNodeIterator, so kind-6 items inside it are
				// flattened the same way, recursively.
				nested = (FlatNodeIterator) ((TokenNode) current()).getBuffer().iterator();
				if (nested.hasNext()) {
					return true;
				}

				nested = null;
			} while (true);
		}

		private boolean hasNestedIterator() {
			return nested != null;
		}

		private FieldResult current() {
			return hasNestedIterator() ? nested.current() : list.get(index);
		}

		@Override
		public final void remove() {
			throw new UnsupportedOperationException();
		}

		@Override
		public final Object next() {
			return current();
		}
	}
}
