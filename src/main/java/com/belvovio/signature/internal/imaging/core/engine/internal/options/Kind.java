/*
 * A fixed set of sixteen numbered values, 1 to 16, each a shared instance from the private
 * constructor; equality and hashing rest only on the stored number.
 */
package com.belvovio.signature.internal.imaging.core.engine.internal.options;

public final class Kind
{
	public static final Kind ID_1 = new Kind(1);
	public static final Kind ID_2 = new Kind(2);
	public static final Kind ID_3 = new Kind(3);
	public static final Kind ID_4 = new Kind(4);
	public static final Kind ID_5 = new Kind(5);
	public static final Kind ID_6 = new Kind(6);
	public static final Kind ID_7 = new Kind(7);
	public static final Kind ID_8 = new Kind(8);
	public static final Kind ID_9 = new Kind(9);
	public static final Kind ID_10 = new Kind(10);
	public static final Kind ID_11 = new Kind(11);
	public static final Kind ID_12 = new Kind(12);
	public static final Kind ID_13 = new Kind(13);
	public static final Kind ID_14 = new Kind(14);
	public static final Kind ID_15 = new Kind(15);
	public static final Kind ID_16 = new Kind(16);

	private int value;

	private Kind(int value)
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
	/**
	 * Compares by number rather than by reference, so two Kind objects holding the same value are
	 * equal; null or any other type gives false.
	 */
	public boolean equals(Object obj)
	{
		if(!(obj instanceof Kind))
		{
			return false;
		}
		return value == ((Kind)obj).value;
	}

};
