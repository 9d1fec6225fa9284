/*
 * Holds an ordered list of field value readers and asks them in turn. It returns the first
 * non-null answer from readField or readRawField, or null when none answers or the list is empty.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.IteratorUtil;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class ElementList5 implements Iterable<FieldValueReader> {
	/**
	 * Null whenever empty: add creates the list and remove clears it again after the last item
	 * goes.
	 */
	private ArrayList<FieldValueReader> items;

	final void add(FieldValueReader e) {
		if (!hasItems()) {
			items = new ArrayList<FieldValueReader>();
		}
		ListUtil.add(items, e);
	}

	final void remove(FieldValueReader e) {
		if (!hasItems()) {
			return;
		}
		items.remove(e);
		if (items.size() == 0) {
			items = null;
		}
	}

	final FieldResult getPropertyInfo(Field field) throws Exception {
		if (hasItems()) {
			for (FieldValueReader e : items) {
				FieldValueReader provider = e;

				FieldResult info;
				if ((info = provider.readField(field)) != null) {
					return info;
				}
			}
		}
		return null;
	}

	final Object getPropertyValue(Field field) {
		if (hasItems()) {
			for (FieldValueReader e : items) {
				FieldValueReader provider = e;

				Object value;
				if ((value = provider.readRawField(field)) != null) {
					return value;
				}
			}
		}
		return null;
	}

	@Override
	public final Iterator<FieldValueReader> iterator() {
		if (hasItems()) {
			return items.iterator();
		}
		// With no items, iteration yields nothing instead of failing on the null list.
		return IteratorUtil.<FieldValueReader>emptyIterator();
	}

	private boolean hasItems() {
		if (items != null) {
			return true;
		}
		return false;
	}
}
