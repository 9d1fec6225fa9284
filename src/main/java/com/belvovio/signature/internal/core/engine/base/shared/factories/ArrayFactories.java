/*
 * Chooses an array factory for a type after TypeResolver has resolved it. Any reference type gets
 * a reflective object-array factory, and each primitive gets a factory for its own array kind that
 * can pre-fill every slot.
 */
package com.belvovio.signature.internal.core.engine.base.shared.factories;

import com.belvovio.signature.internal.core.engine.base.shared.types.TypeResolver;

public final class ArrayFactories
{
	public interface Factory
	{
		/**
		 * Returns Object because the result may be a primitive array.
		 */
		Object create(int size, Object value);
	}

	public static Factory createFactory(Class<?> type)
	{
        Class<?> elementType = new TypeResolver().resolve(type);
		if (!elementType.isPrimitive())
			return new ObjectArrayFactory(elementType);

		if (elementType == byte.class)
			return new ByteArrayFactory();
		else if (elementType == short.class)
			return new ShortArrayFactory();
		else if (elementType == int.class)
			return new IntArrayFactory();
		else if (elementType == long.class)
			return new LongArrayFactory();
		else if (elementType == char.class)
			return new CharArrayFactory();
		else if (elementType == float.class)
			return new FloatArrayFactory();
		else if (elementType == double.class)
			return new DoubleArrayFactory();
		else if (elementType == boolean.class)
			return new BooleanArrayFactory();

		// Only void, which Java counts as primitive, reaches here.
		throw new UnsupportedOperationException("Type " + elementType.getName() + " is unsupported!");
	}
}
