/*
 * Builds a byte array of the given size, filled only with a non-zero Byte value; otherwise zeros.
 */
package com.belvovio.signature.internal.core.engine.base.shared.factories;

import java.util.Arrays;

class ByteArrayFactory implements ArrayFactories.Factory
{
	@Override
	public Object create(int size, Object value)
	{
		byte[] data = new byte[size];
		if (value instanceof Byte && (byte)value != 0)
			Arrays.fill(data, (byte)value);
		return data;
	}
}
