package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.lang.exceptions.NotSupportedException;
import java.util.Iterator;

/**
 * Use exactly one hasNext per next. hasNext moves the position forward, so a second call skips an
 * entry.
 */
class IntArrayIterator implements Iterator {

	private int index = -1;
	private final int[] array;

	/**
	 * No copy is taken, so later writes to the array show up during iteration.
	 */
	public IntArrayIterator(int[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		// Moves to the next entry and tells whether it exists.
		return ++this.index < this.array.length;
	}

	public Integer currentInt() {
		// Peek the entry at the current position.
		return this.array[this.index];
	}

	@Override
	public void remove() {
		throw new NotSupportedException();
	}

	@Override
	public Object next() {
		return currentInt();
	}
};
