/*
 * asBytes returns the very array it is given, without copying.
 */
package com.belvovio.signature.internal.c.a.s.internal.bytes;

public class ByteArrayUtil
{
	public static byte[] asBytes(byte[] value)
	{
		return value;
	}

}
