/*
 * Four numbered levels, 1 to 4, as shared instances from a private constructor; two Tier objects
 * are equal when their numbers match, and the number is the hash.
 */
package com.belvovio.signature.internal.imaging.core.engine.internal.options;

public class Tier
{
	public static final Tier ONE = new Tier(1);
	public static final Tier TWO = new Tier(2);
	public static final Tier THREE = new Tier(3);
	public static final Tier FOUR = new Tier(4);

	private int value;

	private Tier(int value)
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
		if(!(obj instanceof Tier))
		{
			return false;
		}
		return value == ((Tier)obj).value;
	}
}
