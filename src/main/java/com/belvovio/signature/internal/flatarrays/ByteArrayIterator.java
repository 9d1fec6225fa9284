package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.lang.exceptions.NotSupportedException;
import java.util.Iterator;

/**
 * Call hasNext exactly once before each next. hasNext advances the position, so a second call
 * skips an entry.
 */
class ByteArrayIterator implements Iterator {

	private int index = -1;
	private final byte[] array;

	/**
	 * The array is iterated live: later writes to it show up in entries not yet reached.
	 */
	public ByteArrayIterator(byte[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		// Moves to the next entry and tells whether it exists.
		return ++this.index < this.array.length;
	}

	public Byte currentByte() {
		// Peek the entry at the current position.
		return this.array[this.index];
	}

	@Override
	public void remove() {
		throw new NotSupportedException();
	}

	@Override
	public Object next() {
		return currentByte();
	}
};
