package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents an indexed item.
*/
public final class IndexedItem extends AbstractHeader
{
	/** 
	 Represents the index.
	*/
	private int mIndex;

	/**
	 Gets the index.

	 @return The index.
	*/
	public final int getIndex()
	{
		return mIndex;
	}

	/**
	 Sets the index.

	 @param value The index.
	*/
	public final void setIndex(int value)
	{
		// Any int is stored, negatives included; no bounds are checked.
		mIndex = value;
	}
}
