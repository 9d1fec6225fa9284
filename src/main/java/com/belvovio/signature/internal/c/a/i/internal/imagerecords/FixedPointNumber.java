package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.OverflowException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/** 
 Represents a fixed-point number.
*/
public class FixedPointNumber
{ 
	/**
	 Creates a fixed-point number from two 16-bit integers representing the
	 integer and the fractional part of the number.
	 
	 @param high The integer part.
	 @param low The fractional part.
	*/
	public FixedPointNumber(int high, int low)
	{
		this.high = high;
		this.low = low;
	}

	/** 
	 Creates a fixed-point number from its binary representation.
	 
	 @param value A packet containing the integer part in higher bytes and
	 the fractional one in lower.
	*/
	public FixedPointNumber(long value)
	{
		this.high = (int)((long)value >> 16);
		this.low = (int)((long)value & 0xFFFFL);
	}

	/** 
	 Creates a fixed-point number from a double value.
	 
	 @param value The number to convert to fixed-point, between 0 and
	 65536.
	*/
	public FixedPointNumber(double value)
	{
		// Only values in [0, 65536) are accepted; anything else throws OverflowException.
		if (value >= 65536d)
		{
			throw new OverflowException();
		}

		if (value < 0d)
		{
			throw new OverflowException();
		}

		high = TypeHelper.toInt(value);
		// The fraction is scaled to units of 1/65536, with 0.5 added before the integer
		// conversion.
		low = TypeHelper.toInt((value - high) * 65536d + 0.5d);
	}

	/** 
	 Gets the integer part of number.
	*/
	private int high;
	
	public int getHigh()
	{
		return high;
	}

	public void setHigh(int value)
	{
		high = value;
	}

	/** 
	 Gets the fractional part of number.
	*/
	private int low;
	
	public int getLow()
	{
		return low;
	}

	public void setLow(int value)
	{
		low = value;
	}

	/** 
	 Returns double value of this number.
	 
	 @return Approximate value.
	*/
	public double toDouble()
	{
		// Assumes low lies in 0..65535. The setters do not enforce this.
		return high + low / 65536d;
	}
}
