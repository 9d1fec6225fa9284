package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.lang.exceptions.NotSupportedException;
import java.util.Iterator;

/**
 * Pair every next with one hasNext first. hasNext is what advances, so an extra call skips an
 * entry.
 */
class DoubleArrayIterator implements Iterator {

	private int index = -1;
	private final double[] array;

	/**
	 * The array is shared, not copied, so the iteration sees later writes.
	 */
	public DoubleArrayIterator(double[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		// Moves to the next entry and tells whether it exists.
		return ++this.index < this.array.length;
	}

	public Double currentDouble() {
		// Peek the entry at the current position.
		return this.array[this.index];
	}

	@Override
	public void remove() {
		throw new NotSupportedException();
	}

	@Override
	public Object next() {
		return currentDouble();
	}
};
