package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a list of indices.
*/
public final class IndexList extends FloatRecord
{
	/** 
	 Represents the indices.
	*/
	private int[] mIndices;

	/**
	 Gets the indices.

	 @return The indices.
	*/
	public final int[] getIndices()
	{
		return mIndices;
	}

	/**
	 Sets the indices.

	 @param value The indices.
	*/
	public final void setIndices(int[] value)
	{
		// Stores the caller's array itself, so later edits to it show through; null is accepted.
		mIndices = value;
	}
}
