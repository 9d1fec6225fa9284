package com.belvovio.signature.internal.c.a.pd.internal.data;

/**
 * Used for representing discrete data.
 * @internal
 */
public final class IntSequence extends GraphicsObjectBase
{
	/**
	 * Stored separately from the array. Nothing keeps it equal to the array length.
	 */
	private int count;
	private int[] values;

	/// Number of elements in a sequence.
	public int getCount()
	{
		return count;
	}

	public void setCount(int value)
	{
		count = value;
	}

	/// Copy of the values of a sequence.
	public int[] getValues()
	{
		if (values == null)
		{
			return null;
		}
		// Makes a fresh copy on every call, so callers cannot alter the stored array through the
		// result.
		int[] copy = new int[values.length];
		System.arraycopy(values, 0, copy, 0, values.length);
		return copy;
	}

	public void setValues(int[] value)
	{
		// Stores the caller's array without copying, so later changes by the caller show through.
		values = value;
	}
}
