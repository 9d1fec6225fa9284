package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a point.
*/
public class Point2 extends Node2
{
	/** 
	 Represents the x-coordinate.
	*/
	private int mXCoord;

	/**
	 Gets the x-coordinate.

	 @return The x-coordinate.
	*/
	public final int getXCoord()
	{
		return mXCoord;
	}

	/**
	 Sets the x-coordinate.

	 @param value The x-coordinate.
	*/
	public final void setXCoord(int value)
	{
		// Integer coordinates with no range check; fractional positions must be rounded before
		// they are set.
		mXCoord = value;
	}
	/** 
	 Represents the y-coordinate.
	*/
	private int mYCoord;

	/**
	 Gets the y-coordinate.

	 @return The y-coordinate.
	*/
	public final int getYCoord()
	{
		return mYCoord;
	}

	/**
	 Sets the y-coordinate.

	 @param value The y-coordinate.
	*/
	public final void setYCoord(int value)
	{
		mYCoord = value;
	}
}
