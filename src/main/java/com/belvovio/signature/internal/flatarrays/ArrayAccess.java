/*
 * Common contract for the wrappers: size, element read and write by int or long index, and the raw
 * backing array.
 */
package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;

/**
 * Generic array access interface
 * 
 * @param <T> element type
 */
public interface ArrayAccess<T> {
	int size();

	long longSize();

	T get(int index);

	void set(int index, T value);

	boolean isFlat();

	<ArrayType> ArrayType toArray();

	T get(long index);

	void set(long index, T value);

	ArrayBase asFlatArray();

}
