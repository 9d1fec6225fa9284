/*
 * Builds a reflective array of the resolved element type and fills it with a value. Copyable types
 * get a separate clone in each slot, while other types share one reference.
 */
package com.belvovio.signature.internal.core.engine.base.shared.factories;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Copyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.util.TypeRegistry;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

import java.lang.reflect.Array;
import java.util.Arrays;

class ObjectArrayFactory implements ArrayFactories.Factory
{
	private Class<?> elementType;

	ObjectArrayFactory(Class<?> type)
	{
		this.elementType = type;
	}

	@Override
	public Object create(int size, Object value)
	{
		// True when the value differs from the type's registered empty instance.
		boolean useElementTypeDefaultValue = !ObjectUtil.isEqual(value, TypeRegistry.getInstance(elementType));
		Object data;

		if (Copyable.class.isAssignableFrom(elementType))
		{
			if (!useElementTypeDefaultValue || value == null)
			{
				// An empty or null value skips cloning and leaves array creation to TypeUtils.
				data = TypeUtils.createArray(elementType, new int[]{size});
			}
			else
			{
				// Every slot gets its own copy of the fill value.
				Copyable value1 = (Copyable)value;
				data = Array.newInstance(elementType, size);
				for (int i = 0; i < size; i++)
					((Object[])data)[i] = value1.Clone();
			}
		}
		else
		{
			data = Array.newInstance(elementType, size);
			// A null value leaves every slot null.
			if (value != null)
				Arrays.fill((Object[])data, value);
		}

		return data;
	}
}
