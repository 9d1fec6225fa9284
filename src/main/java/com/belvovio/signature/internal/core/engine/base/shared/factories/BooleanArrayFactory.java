/*
 * Builds a boolean array of the given size, all true only for a Boolean true value, else all
 * false.
 */
package com.belvovio.signature.internal.core.engine.base.shared.factories;

import java.util.Arrays;

class BooleanArrayFactory implements ArrayFactories.Factory
{
	@Override
	public Object create(int size, Object value)
	{
		boolean[] data = new boolean[size];
		if (value instanceof Boolean && (boolean) value)
			Arrays.fill(data, true);
		return data;
	}
}
