/*
 * Builds a double array of the given size, filled only with a non-zero Double value; anything else
 * leaves zeros.
 */
package com.belvovio.signature.internal.core.engine.base.shared.factories;

import java.util.Arrays;

class DoubleArrayFactory implements ArrayFactories.Factory
{
	@Override
	public Object create(int size, Object value)
	{
		double[] data = new double[size];
		if (value instanceof Double && (double) value != 0.0)
			Arrays.fill(data, (double) value);
		return data;
	}
}
