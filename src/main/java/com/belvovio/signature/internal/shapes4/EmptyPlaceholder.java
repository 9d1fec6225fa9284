/*
 * Shared singleton value that stands for nothing: its length is zero and its value is null.
 */
package com.belvovio.signature.internal.shapes4;

class EmptyPlaceholder extends IndexedValue {
	public static final EmptyPlaceholder INSTANCE = new EmptyPlaceholder();

	@Override
	int getLength() {
		return 0;
	}

	@Override
	Object getValue() {
		return null;
	}
}
