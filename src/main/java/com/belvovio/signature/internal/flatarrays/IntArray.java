/*
 * Wraps an int[] for the generic boxed ArrayAccess calls and IntBuffer's primitive accessors. Each
 * accessor reads or writes the caller's array in place, with no copying.
 */
package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.buffer.IntBuffer;
import java.util.Iterator;

/**
 * Wrapper for the Java primitive type array (int[])
 * 
 */
public class IntArray extends AbstractArray implements IntBuffer {
	private final int[] i;

	public IntArray(Object array) {
		this.i = (int[]) array;
	}

	/**
	 * Get the size of the array.
	 */
	@Override
	public int size() {
		return this.i.length;
	}

	@Override
	public long longSize() {
		return i.length;
	}

	public Integer getBoxedInt(int index) {
		return this.i[index];
	}

	public void setInt(int index, Integer value) {
		this.i[index] = (value);
	}

	public Integer getInt(long index) {
		return this.i[(int) index];
	}

	public void setInt(long index, Integer value) {
		this.i[(int) index] = value;
	}

	@Override
	public boolean isFlat() {
		return true;
	}

	@Override
	public Object toArray() {
		// Returns the backing array itself, so writes through it show up in this wrapper.
		return this.i;
	}

	@Override
	public Iterator<Integer> iterator() {
		return new IntArrayIterator(this.i);
	}

	@Override
	public int getInt(int index) {
		return this.i[index];
	}

	@Override
	public void setInt(int index, int value) {
		this.i[index] = value;
	}

	@Override
	public int getIntAt(long index) {
		// The long index is narrowed with (int), so callers must keep it within int range.
		return this.i[(int) index];
	}

	@Override
	public void setIntAt(long index, int value) {
		this.i[(int) index] = value;
	}

	// Untyped access from the generic interface, delegating to the boxed accessors.
	@Override
	public void set(long index, Object value) {
		setInt(index, (Integer) value);
	}

	@Override
	public void set(int index, Object value) {
		// With an int index and an Integer argument, Java picks setInt(int, Integer) over
		// setInt(int, int) because it needs no unboxing at the call; the unboxing, and a
		// NullPointerException for null, happen inside.
		setInt(index, (Integer) value);
	}

	@Override
	public Object get(long index) {
		return getInt(index);
	}

	@Override
	public Object get(int index) {
		return getBoxedInt(index);
	}
}
