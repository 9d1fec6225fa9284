/*
 * Copies a range of bytes between arrays by delegating to System.arraycopy.
 */
package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

public class ByteArrays
{

	public static void copyBytes(byte[] src, int srcIndex, byte[] tgt,
			int tgtIndex, int length)
	{
		System.arraycopy(src, srcIndex, tgt, tgtIndex, length);
	}

}
