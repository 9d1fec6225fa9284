package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.lang.exceptions.NotSupportedException;
import java.util.Iterator;

/**
 * Each next needs exactly one hasNext before it. hasNext moves the position, so calling it twice
 * skips an entry.
 */
class CharArrayIterator implements Iterator {

	private int index = -1;
	private final char[] array;

	/**
	 * No copy is taken, so later writes to the array show up in entries not yet reached.
	 */
	public CharArrayIterator(char[] array) {
		this.array = array;
	}

	@Override
	public boolean hasNext() {
		// Moves to the next entry and tells whether it exists.
		return ++this.index < this.array.length;
	}

	public Character currentChar() {
		// Peek the entry at the current position.
		return this.array[this.index];
	}

	@Override
	public void remove() {
		throw new NotSupportedException();
	}

	@Override
	public Object next() {
		return currentChar();
	}
}
