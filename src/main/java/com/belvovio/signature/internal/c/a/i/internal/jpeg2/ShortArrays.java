/*
 * Value equality and hashing for short arrays; arrays with equal contents always get equal hashes.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpeg2;

import com.belvovio.signature.internal.core.port.imaging.internal.Exceptions.ArgumentNullException;

import java.util.Arrays;

public class ShortArrays
{
	/**
	 * Throws ArgumentNullException for either null argument rather than returning false. A length
	 * mismatch returns false before any element is compared.
	 */
	public static boolean arrayEquals(short[] buffer1, short[] buffer2)
	{
		if (buffer1 == null)
		{
			throw new ArgumentNullException("buffer1");
		}
		if (buffer2 == null)
		{
			throw new ArgumentNullException("buffer2");
		}
		int len = buffer1.length;
		if (len != buffer2.length)
		{
			return false;
		}
	
		for (int i = 0; i < len; i++)
		{
			if (buffer1[i] != buffer2[i])
			{
				return false;
			}
		}
	
		return true;
	}
	
	public static long arrayHash(short[] buffer)
	{
		return Arrays.hashCode(buffer);
	}
}
