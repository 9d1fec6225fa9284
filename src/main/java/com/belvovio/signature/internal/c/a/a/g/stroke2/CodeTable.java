/*
 * Maps a type index from 0 to 7 to a fixed integer code; any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

public class CodeTable
{
	private static int[] codes = { 1, 2, 3, 4, 10, 11, 21, 22 };

	public static int getCode(int type)
	{
		return codes[type];
	}
}
