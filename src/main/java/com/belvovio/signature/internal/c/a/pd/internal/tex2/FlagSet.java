/*
 * Holds four independent byte values, each read and written through its own getter and setter with
 * no checks or side effects; all start at zero.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

class FlagSet
{
	private byte first;
	private byte second;
	private byte third;
	private byte fourth;

	byte getFirst()
	{
		return first;
	}

	void setFirst(byte value)
	{
		first = value;
	}

	byte getSecond()
	{
		return second;
	}

	void setSecond(byte value)
	{
		second = value;
	}

	byte getThird()
	{
		return third;
	}

	void setThird(byte value)
	{
		third = value;
	}

	byte getFourth()
	{
		return fourth;
	}

	void setFourth(byte value)
	{
		fourth = value;
	}
}
