/*
 * Builds an int array of the given size, filled only with a non-zero Integer; otherwise zeros.
 */
package com.belvovio.signature.internal.core.engine.base.shared.factories;

import java.util.Arrays;

class IntArrayFactory implements ArrayFactories.Factory
{
	@Override
	public Object create(int size, Object value)
	{
		int[] data = new int[size];
		if (value instanceof Integer && (int) value != 0)
			Arrays.fill(data, (int) value);
		return data;
	}
}
