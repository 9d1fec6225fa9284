/*
 * Wraps a reference array so elements are read and written as T without boxing. The array is cast
 * to T[] unchecked, so a mismatched T only surfaces where a caller uses an element.
 */
package com.belvovio.signature.internal.flatarrays;

import java.util.Iterator;

/**
 * Wrapper for the Java object array
 */
public class ObjectArray<T> extends AbstractArray<T> {
	private final T[] elements;

	public ObjectArray(Object array) {
		elements = (T[]) array;
	}

	/**
	 * Get the size of the array.
	 */
	@Override
	public int size() {
		return elements.length;
	}

	@Override
	public long longSize() {
		return elements.length;
	}

	@Override
	public T get(int index) {
		return this.elements[index];
	}

	@Override
	public void set(int index, T value) {
		this.elements[index] = value;
	}

	@Override
	public T get(long index) {
		return this.elements[(int) index];
	}

	@Override
	public void set(long index, T value) {
		// The array's runtime type still guards stores: setting an Integer into a wrapped String[]
		// throws ArrayStoreException.
		this.elements[(int) index] = value;
	}

	@Override
	public boolean isFlat() {
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <ArrayType> ArrayType toArray() {
		return (ArrayType) this.elements;
	}

	@Override
	public Iterator<T> iterator() {
		return new ObjectArrayIterator<>(this.elements);
	}
}
