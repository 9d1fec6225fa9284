package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a simple flag.
*/
public class Flag extends Node2
{
	/** 
	 Represents the value.
	*/
	private short mValue;

	/**
	 Gets the value.

	 @return The value.
	*/
	public final short getValue()
	{
		return mValue;
	}

	/**
	 Sets the value.

	 @param value The value.
	*/
	public final void setValue(short value)
	{
		// Held as a short; int values must be cast, and bits beyond 16 are cut on that cast.
		mValue = value;
	}
}
