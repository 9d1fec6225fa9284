/*
 * Record that passes its Register to the superclass and adds one plain int value, zero until set.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class Counter2 extends AbstractFlagRecord
{
	private int value;

	public Counter2(Register h)
	{
		super(h);
	}

	public final int getValue()
	{
		return value;
	}

	public final void setValue(int value1)
	{
		value = value1;
	}
}
