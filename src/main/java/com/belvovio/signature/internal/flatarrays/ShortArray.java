/*
 * Wraps a short[] for the generic boxed ArrayAccess calls and ShortBuffer's primitive accessors.
 * All accessors index the caller's array directly.
 */
package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.buffer.ShortBuffer;
import java.util.Iterator;

/**
 * Wrapper for the Java primitive type array (short[])
 * 
 */
public class ShortArray extends AbstractArray implements ShortBuffer {
	private final short[] s;

	public ShortArray(Object array) {
		s = (short[]) array;
	}

	/**
	 * Get the size of the array.
	 */
	@Override
	public int size() {
		return this.s.length;
	}

	@Override
	public long longSize() {
		return s.length;
	}

	/**
	 * Named apart from the primitive getShort(int), since two methods cannot differ only by return
	 * type; get(int) relies on it to return a Short.
	 */
	public Short getBoxedShort(int index) {
		return this.s[index];
	}

	public void setShort(int index, Short value) {
		this.s[index] = value;
	}

	public Short getShort(long index) {
		return this.s[(int) index];
	}

	public void setShort(long index, Short value) {
		this.s[(int) index] = value;
	}

	@Override
	public boolean isFlat() {
		return true;
	}

	@Override
	public Object toArray() {
		// Returns the backing array itself, so writes through it show up in this wrapper.
		return this.s;
	}

	@Override
	public Iterator<Short> iterator() {
		return new ShortArrayIterator(this.s);
	}

	@Override
	public short getShort(int index) {
		return this.s[index];
	}

	@Override
	public void setShort(int index, short value) {
		this.s[index] = value;
	}

	@Override
	public short getShortAt(long index) {
		// The long index is narrowed with (int), so it must lie within int range.
		return s[(int) index];
	}

	@Override
	public void setShortAt(long index, short value) {
		this.s[(int) index] = value;
	}

	// Untyped access from the generic interface, delegating to the boxed accessors.
	@Override
	public void set(long index, Object value) {
		setShort(index, (Short) value);
	}

	@Override
	public void set(int index, Object value) {
		// Java resolves this to setShort(int, Short) rather than setShort(int, short), as it needs
		// no unboxing at the call; null then throws NullPointerException inside.
		setShort(index, (Short) value);
	}

	@Override
	public Object get(long index) {
		return getShort(index);
	}

	@Override
	public Object get(int index) {
		return getBoxedShort(index);
	}
}
