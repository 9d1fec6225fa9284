/*
 * Holds a 256-entry int table that subclasses fill; lookup indexes it with the byte after
 * TypeHelper.truncateToBits(b, 6).
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class ByteLookupTable
{
	protected int[] table = new int[256];

	public final int lookup(byte b)
	{
		return table[TypeHelper.truncateToBits(b, 6)];
	}
}
