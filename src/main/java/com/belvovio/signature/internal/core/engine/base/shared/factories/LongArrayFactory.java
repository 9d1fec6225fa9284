/*
 * Builds a long array of the given size, filled only with a non-zero Long; an Integer leaves
 * zeros.
 */
package com.belvovio.signature.internal.core.engine.base.shared.factories;

import java.util.Arrays;

class LongArrayFactory implements ArrayFactories.Factory
{
	@Override
	public Object create(int size, Object value)
	{
		long[] data = new long[size];
		if (value instanceof Long && (long) value != 0)
			Arrays.fill(data, (long) value);
		return data;
	}
}
