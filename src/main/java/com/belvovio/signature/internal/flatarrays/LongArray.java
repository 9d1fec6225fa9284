/*
 * Wraps a long[] behind the generic ArrayAccess calls and GenericBuffer. Unlike the other
 * primitive wrappers it has only boxed accessors, so every get returns a Long and every set
 * unboxes its argument.
 */
package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.buffer.GenericBuffer;
import java.util.Iterator;

/**
 * Wrapper for the Java primitive type array (long[])
 * 
 */
public class LongArray extends AbstractArray implements GenericBuffer {
	private final long[] l;

	public LongArray(Object array) {
		l = (long[]) array;
	}

	/**
	 * Get the size of the array.
	 */
	@Override
	public int size() {
		return this.l.length;
	}

	@Override
	public long longSize() {
		return l.length;
	}

	public Long getLong(int index) {
		return this.l[index];
	}

	public void setLong(int index, Long value) {
		this.l[index] = (value);
	}

	public Long getLong(long index) {
		// The long index is narrowed with (int), so it must stay within int range; index 5L reads
		// l[5].
		return this.l[(int) index];
	}

	public void setLong(long index, Long value) {
		this.l[(int) index] = value;
	}

	@Override
	public boolean isFlat() {
		return true;
	}

	@Override
	public Object toArray() {
		return this.l;
	}

	@Override
	public Iterator<Long> iterator() {
		// The iterator advances in hasNext, so hasNext must be called before each next.
		return new LongArrayIterator(this.l);
	}

	// Untyped access from the generic interface, delegating to the boxed accessors.
	@Override
	public void set(long index, Object value) {
		setLong(index, (Long) value);
	}

	@Override
	public void set(int index, Object value) {
		setLong(index, (Long) value);
	}

	@Override
	public Object get(long index) {
		return getLong(index);
	}

	@Override
	public Object get(int index) {
		return getLong(index);
	}
}
