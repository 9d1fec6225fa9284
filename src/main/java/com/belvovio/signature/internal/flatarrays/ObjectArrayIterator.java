package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.lang.exceptions.NotSupportedException;
import java.util.Iterator;

/**
 * Each next must follow exactly one hasNext, because hasNext advances the position and next only
 * reads.
 */
class ObjectArrayIterator<T> implements Iterator<T> {

	private int index = -1;
	private final T[] array;

	/**
	 * The array is iterated in place, so later writes show up in entries not yet reached.
	 */
	public ObjectArrayIterator(T[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		// Moves to the next entry and tells whether it exists.
		return ++this.index < this.array.length;
	}

	@Override
	public T next() {
		// Peek the entry at the current position.
		return this.array[this.index];
	}

	@Override
	public void remove() {
		throw new NotSupportedException();
	}
};
