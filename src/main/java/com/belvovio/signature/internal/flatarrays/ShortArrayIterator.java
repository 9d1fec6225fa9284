package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.lang.exceptions.NotSupportedException;
import java.util.Iterator;

/**
 * Call hasNext exactly once before each next. hasNext advances the position, so repeating it skips
 * an entry.
 */
class ShortArrayIterator implements Iterator {

	private int index = -1;
	private final short[] array;

	/**
	 * No copy is taken, so later writes to the array show up during iteration.
	 */
	public ShortArrayIterator(short[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		// Moves to the next entry and tells whether it exists.
		return ++this.index < this.array.length;
	}

	public Short currentShort() {
		// Peek the entry at the current position.
		return this.array[this.index];
	}

	@Override
	public void remove() {
		throw new NotSupportedException();
	}

	@Override
	public Object next() {
		return currentShort();
	}
};
