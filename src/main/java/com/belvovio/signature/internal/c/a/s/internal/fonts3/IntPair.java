/*
 * Holds two ints fixed at construction; only code in this package can create one, since the
 * constructor is package-private.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class IntPair
{
	private int _first;
	private int _second;

	IntPair(int first, int second)
	{
		this._first = first;
		this._second = second;
	}

	public final int getFirst()
	{
		return this._first;
	}

	public final int getSecond()
	{
		return this._second;
	}
}
