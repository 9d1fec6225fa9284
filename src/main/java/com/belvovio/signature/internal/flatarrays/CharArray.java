package com.belvovio.signature.internal.flatarrays;

import java.util.Iterator;

/**
 * Wrapper for the Java primitive type array (char[])
 * 
 */
public class CharArray extends AbstractArray {
	private final char[] c;

	/**
	 * The given array is wrapped, not copied. Any array other than char[] fails with
	 * ClassCastException.
	 */
	public CharArray(Object array) {
		c = (char[]) array;
	}

	/**
	 * Get the size of the array.
	 */
	@Override
	public int size() {
		return this.c.length;
	}

	@Override
	public long longSize() {
		return c.length;
	}

	public Character getChar(int index) {
		return c[index];
	}

	/**
	 * A null value throws NullPointerException when it is unboxed.
	 */
	public void setChar(int index, Character value) {
		this.c[index] = (value);
	}

	/**
	 * The long index is narrowed to int and must fit that range.
	 */
	public Character getChar(long index) {
		return c[(int) index];
	}

	public void setChar(long index, Character value) {
		this.c[(int) index] = value;
	}

	@Override
	public boolean isFlat() {
		return true;
	}

	@Override
	public Object toArray() {
		// This is the live backing array, so writes through it show up in this wrapper.
		return this.c;
	}

	@Override
	public Iterator<Character> iterator() {
		return new CharArrayIterator(this.c);
	}

	// Untyped access from the generic interface, delegating to the boxed accessors.
	@Override
	public void set(long index, Object value) {
		setChar(index, (Character) value);
	}

	@Override
	public void set(int index, Object value) {
		setChar(index, (Character) value);
	}

	@Override
	public Object get(long index) {
		return getChar(index);
	}

	@Override
	public Object get(int index) {
		return getChar(index);
	}
}
