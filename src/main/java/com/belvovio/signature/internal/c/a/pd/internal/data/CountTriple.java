/*
 * Stores three int counters with direct getters and setters. All three start at zero, and any int
 * value, including a negative one, is accepted without checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * Set of counter values.
 * @internal
 */
public final class CountTriple extends RecordBase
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
