/*
 * Holds one operand value with an index and a rank. The rank starts at Integer.MIN_VALUE and the
 * index at 0 until the setters change them.
 */
package com.belvovio.signature.internal.imaging.codec.afmdata;

public class Operand
{
	private Object value;
	private int index;
	private int rank = Integer.MIN_VALUE;

	public final Object getValue()
	{
		return this.value;
	}
	public final void setValue(Object value)
	{
		this.value = value;
	}

	public final int getRank()
	{
		return this.rank;
	}
	public final void setRank(int value)
	{
		this.rank = value;
	}

	public final int getIndex()
	{
		return this.index;
	}
	public final void setIndex(int value)
	{
		this.index = value;
	}

}
