package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a range geometry (start and end boundary).
*/
public class Range extends Geometry
{
	/** 
	 Represents the start.
	*/
	private int mStart;

	/**
	 Gets the start.

	 @return The start.
	*/
	public final int getStart()
	{
		return mStart;
	}

	/**
	 Sets the start.

	 @param value The start.
	*/
	public final void setStart(int value)
	{
		mStart = value;
	}
	/** 
	 Represents the end.
	*/
	private int mEnd;

	/**
	 Gets the end.

	 @return The end.
	*/
	public final int getEnd()
	{
		return mEnd;
	}

	/**
	 Sets the end.

	 @param value The end.
	*/
	public final void setEnd(int value)
	{
		// Start and end are set separately. Nothing enforces start <= end, so empty or reversed
		// ranges can be stored.
		mEnd = value;
	}
}
