/*
 * Bit flag values held as an int: NONE is zero and the other two set bit 12 (0x1000) and bit 13
 * (0x2000); equality and hashing compare the raw int.
 */
package com.belvovio.signature.internal.imaging.core.engine.internal.options;

public final class Option2
{
	public static final Option2 NONE = new Option2(0);

	public static final Option2 BIT_12 = new Option2(0x1000);
	public static final Option2 BIT_13 = new Option2(0x2000);

	private int value;

	private Option2(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
	public int hashCode()
	{
		return value;
	}
	public boolean equals(Object obj)
	{
		if(!(obj instanceof Option2))
		{
			return false;
		}
		return value == ((Option2)obj).value;
	}

}
