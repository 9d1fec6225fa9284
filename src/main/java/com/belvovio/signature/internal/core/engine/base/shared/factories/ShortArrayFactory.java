package com.belvovio.signature.internal.core.engine.base.shared.factories;

import java.util.Arrays;

class ShortArrayFactory implements ArrayFactories.Factory
{
	@Override
	public Object create(int size, Object value)
	{
		short[] data = new short[size];
		// Zero, null or a non-Short value leaves the zero-filled array as is.
		if (value instanceof Short && (short)value != 0)
			Arrays.fill(data, (short)value);
		return data;
	}
}
