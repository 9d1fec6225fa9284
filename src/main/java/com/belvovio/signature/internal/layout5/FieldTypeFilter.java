/*
 * Field filter that rejects any field whose type was passed to the constructor and accepts every
 * other field.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class FieldTypeFilter implements FieldFilter {
	FieldTypeFilter(int... excludedTypes) {
		// Every given type is registered.
		for (int i = 0; i < excludedTypes.length; i++) {
			this.excludedTypes.add(excludedTypes[i]);
		}
	}

	@Override
	public final boolean accept(FieldChar field) {
		// Duplicate constructor arguments make no difference, since only membership is tested.
		return !excludedTypes.contains(field.getFieldType());
	}

	private StringSet<Integer> excludedTypes = new StringSet<Integer>();
}
