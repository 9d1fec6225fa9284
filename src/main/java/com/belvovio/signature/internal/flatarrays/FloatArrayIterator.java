package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.lang.exceptions.NotSupportedException;
import java.util.Iterator;

/**
 * Call hasNext once before each next. It advances the position, so an extra call skips an entry.
 */
class FloatArrayIterator implements Iterator {

	private int index = -1;
	private final float[] array;

	/**
	 * The array is shared, so later writes show up in entries not yet reached.
	 */
	public FloatArrayIterator(float[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		// Moves to the next entry and tells whether it exists.
		return ++this.index < this.array.length;
	}

	public Float currentFloat() {
		// Peek the entry at the current position.
		return this.array[this.index];
	}

	@Override
	public void remove() {
		throw new NotSupportedException();
	}

	@Override
	public Object next() {
		return currentFloat();
	}
};
