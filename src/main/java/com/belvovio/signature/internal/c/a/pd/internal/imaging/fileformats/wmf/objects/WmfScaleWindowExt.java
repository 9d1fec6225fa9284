package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.wmf.objects;

/**
 * The ScaleWindowExt record scales the horizontal and vertical extents of a window 
 * by using a ratio represented by the specified multipliers and divisors.
 */
public class WmfScaleWindowExt extends WmfObject
{
	/**
	 * All four fields are documented as unsigned 16-bit but held in signed shorts. For example,
	 * 40000 is stored as -25536, and getYDenom() & 0xFFFF gives back 40000. A zero divisor is
	 * accepted, so code that scales must check before dividing. WmfScaleViewportExt inherits these
	 * fields unchanged.
	 */
	private short yDenom;
	private short yNum;
	private short xDenom;
	private short xNum;

	/**
	 * Gets Y denom.
	 * A 16-bit unsigned integer that specifies the vertical divisor.
	 *
	 * @return The Y denom.
	 */
	public short getYDenom()
	{
		return this.yDenom;
	}

	/**
	 * Sets Y denom.
	 * A 16-bit unsigned integer that specifies the vertical divisor.
	 *
	 * @param value The Y denom.
	 */
	public void setYDenom(short value)
	{
		this.yDenom = value;
	}
	
	/**
	 * Gets Y num.
	 * A 16-bit unsigned integer that specifies the vertical multiplier.
	 *
	 * @return The Y num.
	 */
	public short getYNum()
	{
		return this.yNum;
	}

	/**
	 * Sets Y num.
	 * A 16-bit unsigned integer that specifies the vertical multiplier.
	 *
	 * @param value The Y num.
	 */
	public void setYNum(short value)
	{
		this.yNum = value;
	}
	
	/**
	 * Gets X denom.
	 * A 16-bit unsigned integer that specifies the horizontal divisor.
	 *
	 * @return The X denom.
	 */
	public short getXDenom()
	{
		return this.xDenom;
	}

	/**
	 * Sets X denom.
	 * A 16-bit unsigned integer that specifies the horizontal divisor.
	 *
	 * @param value The X denom.
	 */
	public void setXDenom(short value)
	{
		this.xDenom = value;
	}
	
	/**
	 * Gets X num.
	 * A 16-bit unsigned integer that specifies the horizontal multiplier.
	 *
	 * @return The X num.
	 */
	public short getXNum()
	{
		return this.xNum;
	}

	/**
	 * Sets X num.
	 * A 16-bit unsigned integer that specifies the horizontal multiplier.
	 *
	 * @param value The X num.
	 */
	public void setXNum(short value)
	{
		this.xNum = value;
	}
}
