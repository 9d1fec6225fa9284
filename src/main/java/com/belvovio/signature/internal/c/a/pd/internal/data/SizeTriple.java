/*
 * Holds three int values describing a region's size, each with a plain getter and setter. No
 * bounds are enforced, and all three start at zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * Describes the size of some region.
 * @internal
 */
public final class SizeTriple extends RecordBase
{
	private int first;
	private int second;
	private int third;

	public int getFirst()
	{
		return first;
	}

	public void setFirst(int value)
	{
		first = value;
	}

	public int getSecond()
	{
		return second;
	}

	public void setSecond(int value)
	{
		second = value;
	}

	public int getThird()
	{
		return third;
	}

	public void setThird(int value)
	{
		third = value;
	}
}
