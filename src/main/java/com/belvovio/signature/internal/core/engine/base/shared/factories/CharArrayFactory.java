/*
 * Builds a char array of the given size, filled only with a non-zero Character value; otherwise
 * zeros.
 */
package com.belvovio.signature.internal.core.engine.base.shared.factories;

import java.util.Arrays;

class CharArrayFactory implements ArrayFactories.Factory
{
	@Override
	public Object create(int size, Object value)
	{
		char[] data = new char[size];
		if (value instanceof Character && (char) value != 0)
			Arrays.fill(data, (char) value);
		return data;
	}
}
