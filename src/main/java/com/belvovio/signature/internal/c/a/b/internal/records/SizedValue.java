/*
 * Count-based record that adds one plain int value, zero until set.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class SizedValue extends AbstractCountBase
{
	private int value;

	public SizedValue(Register h)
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
