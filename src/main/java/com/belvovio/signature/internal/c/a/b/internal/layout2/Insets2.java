package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;

/** 
 Represents an insets structure (left, top, right, bottom).
*/
public class Insets2 extends Annotated
{
	/** 
	 Represents the left.
	*/
	private int mLeft;

	/**
	 Gets the left.

	 @return The left.
	*/
	public final int getLeft()
	{
		return mLeft;
	}

	/**
	 Sets the left.

	 @param value The left.
	*/
	public final void setLeft(int value)
	{
		// Sides are unchecked, so negative insets are stored as given.
		mLeft = value;
	}
	/** 
	 Represents the top.
	*/
	private int mTop;

	/**
	 Gets the top.

	 @return The top.
	*/
	public final int getTop()
	{
		return mTop;
	}

	/**
	 Sets the top.

	 @param value The top.
	*/
	public final void setTop(int value)
	{
		mTop = value;
	}
	/** 
	 Represents the right.
	*/
	private int mRight;

	/**
	 Gets the right.

	 @return The right.
	*/
	public final int getRight()
	{
		return mRight;
	}

	/**
	 Sets the right.

	 @param value The right.
	*/
	public final void setRight(int value)
	{
		mRight = value;
	}
	/** 
	 Represents the bottom.
	*/
	private int mBottom;

	/**
	 Gets the bottom.

	 @return The bottom.
	*/
	public final int getBottom()
	{
		return mBottom;
	}

	/**
	 Sets the bottom.

	 @param value The bottom.
	*/
	public final void setBottom(int value)
	{
		mBottom = value;
	}
	/** 
	 Represents the reserved, must be 0.
	*/
	private int mReserved;

	/**
	 Gets the reserved, must be 0.

	 @return The reserved, must be 0.
	*/
	public final int getReserved()
	{
		return mReserved;
	}

	/**
	 Sets the reserved, must be 0.

	 @param value The reserved, must be 0.
	*/
	public final void setReserved(int value)
	{
		// Only 0 passes; anything else throws ArgumentOutOfRangeException2 and leaves the field as
		// is. Since the field starts at 0, getReserved always returns 0.
		if (value != 0)
		{
			throw new ArgumentOutOfRangeException2("value");
		}
		mReserved = value;
	}
}
