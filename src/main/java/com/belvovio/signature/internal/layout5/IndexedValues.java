/*
 * Wraps an index-keyed map of untyped values in which slot 0 holds an owning ColorReference and
 * slot 1 a name; both accessors return null when their slot is absent.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

final class IndexedValues {
	private DashPatternMap<Object> values = new DashPatternMap<Object>();

	final void set(int index, Object value) {
		values.set(index, value);
	}

	final Object get(int index) {
		return values.get(index);
	}

	final ColorReference getOwner() {
		return !values.containsKey(0) ? null : (ColorReference) values.get(0);
	}

	final String getName() {
		return !values.containsKey(1) ? null : (String) values.get(1);
	}
}
