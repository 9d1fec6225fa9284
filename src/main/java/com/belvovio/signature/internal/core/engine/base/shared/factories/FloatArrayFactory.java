/*
 * Builds a float array of the given size, filled only with a non-zero Float value; anything else
 * leaves zeros.
 */
package com.belvovio.signature.internal.core.engine.base.shared.factories;

import java.util.Arrays;

class FloatArrayFactory implements ArrayFactories.Factory
{
	@Override
	public Object create(int size, Object value)
	{
		float[] data = new float[size];
		if (value instanceof Float && (float) value != 0.0f)
			Arrays.fill(data, (float) value);
		return data;
	}
}
