/*
 * Wraps a small integer, 0 to 5, in a value object; the six instances are private constants from
 * the private constructor, and equality and hashing use that integer.
 */
package com.belvovio.signature.internal.imaging.core.engine.internal.options;

public final class Mode
{
	private static final Mode ZERO = new Mode(0);
	private static final Mode ONE = new Mode(1);
	private static final Mode TWO = new Mode(2);
	private static final Mode THREE = new Mode(3);
	private static final Mode FOUR = new Mode(4);
	private static final Mode FIVE = new Mode(5);

	private int value;

	private Mode(int value)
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
		if(!(obj instanceof Mode))
		{
			return false;
		}
		return value == ((Mode)obj).value;
	}

}
