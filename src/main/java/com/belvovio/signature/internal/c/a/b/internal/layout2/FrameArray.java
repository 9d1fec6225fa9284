package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.PointF2;

/** 
 Represents a frame holding a list of items.
*/
public final class FrameArray extends Frame
{
	/** 
	 Represents the count.
	*/
	private int mCount;

	/**
	 Gets the count.

	 @return The count.
	*/
	public final int getCount()
	{
		return mCount;
	}

	/**
	 Sets the count.

	 @param value The count.
	*/
	public final void setCount(int value)
	{
		// The count is kept apart from the items; changing it does not resize the array.
		mCount = value;
	}
	/** 
	 Represents the items.
	*/
	private PointF2[] mItems;

	/**
	 Gets the items.

	 @return The items.
	*/
	public final PointF2[] getItems()
	{
		return mItems;
	}

	/**
	 Sets the items.

	 @param value The items.
	*/
	public final void setItems(PointF2[] value)
	{
		// Does not update the count, which has to be set to match separately.
		mItems = value;
	}
}
