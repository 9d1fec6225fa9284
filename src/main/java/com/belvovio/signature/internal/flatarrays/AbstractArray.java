/*
 * Turns a raw Java array into a typed accessor: wrap checks the array's runtime component type and
 * returns the matching primitive wrapper, or ObjectArray for any reference array. newArray first
 * has a factory build the array for a resolved element type and then passes it to wrap.
 */
package com.belvovio.signature.internal.flatarrays;

import com.belvovio.signature.internal.core.runtime.system.errors.ArrayOperationException;
import com.belvovio.signature.internal.core.engine.base.shared.factories.ArrayFactories;
import com.belvovio.signature.internal.c.a.a.g.primitiveArrays.ArrayBase;
import com.belvovio.signature.internal.core.runtime.system.lang.types.TypeResolver;

public abstract class AbstractArray<T> implements ArrayAccess<T>,
		Iterable<T> {

	@Override
	public ArrayBase asFlatArray() {
		// The wrappers that wrap returns do not override this, so it throws for each of them.
		throw new ArrayOperationException(
				"It is not a FlatArray");
	}

	// Creates a backing array through the factory for the element type and wraps it.
	public static <T> AbstractArray<T> newArray(Class<T> cls, int capacity, Object array) {
		// A zero or negative capacity stops here, before any factory is created.
		if (capacity <= 0)
			throw new OutOfMemoryError();

		return wrap(ArrayFactories
				.createFactory(new TypeResolver()
						.resolve(cls))
				.create(capacity, array));
	}

	public static <T> AbstractArray<T> wrap(Object array) {
		// A null array throws NullPointerException here. T is never checked against the array, so
		// wrap(new int[3]) gives an IntArray whatever T the caller asked for.
		final Class<?> componentType = array.getClass().getComponentType();
		if (componentType == byte.class) {
			return (AbstractArray<T>) new ByteArray(array);
		}
		if (componentType == short.class) {
			return (AbstractArray<T>) new ShortArray(array);
		}
		if (componentType == int.class) {
			return (AbstractArray<T>) new IntArray(array);
		}
		if (componentType == long.class) {
			return (AbstractArray<T>) new LongArray(array);
		}
		if (componentType == float.class) {
			return (AbstractArray<T>) new FloatArray(array);
		}
		if (componentType == double.class) {
			return (AbstractArray<T>) new DoubleArray(array);
		}
		if (componentType == boolean.class) {
			throw new UnsupportedOperationException();
		}
		if (componentType == char.class) {
			return (AbstractArray<T>) new CharArray(array);
		}
		return (AbstractArray<T>) new ObjectArray(array);

	}
}
