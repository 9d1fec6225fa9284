package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.lang.exceptions.NotSupportedException;
import java.util.Iterator;

/**
 * Each next needs one hasNext before it, because hasNext advances the position and next only
 * reads.
 */
class LongArrayIterator implements Iterator {

	private int index = -1;
	private final long[] array;

	/**
	 * The array is shared, so later writes show up in entries not yet reached.
	 */
	public LongArrayIterator(long[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		// Moves to the next entry and tells whether it exists.
		return ++this.index < this.array.length;
	}

	public Long currentLong() {
		// Peek the entry at the current position.
		return this.array[this.index];
	}

	@Override
	public void remove() {
		throw new NotSupportedException();
	}

	@Override
	public Object next() {
		return currentLong();
	}
};
