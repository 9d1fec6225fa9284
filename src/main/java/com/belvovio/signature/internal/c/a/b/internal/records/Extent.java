/*
 * Float-based record that adds one float, stored in length3 and read through getLength4, and a
 * read-only view of bit 13.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class Extent extends AbstractFloatBase
{
	private float length3;

	public Extent(Register h)
	{
		super(h);
	}

	public final boolean isFlag13()
	{
		return this.isBitSet(13);
	}

	public final float getLength4()
	{
		return length3;
	}

	public final void setLength4(float value)
	{
		length3 = value;
	}
}
