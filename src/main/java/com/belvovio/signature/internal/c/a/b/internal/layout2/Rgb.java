package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a color with RGB values.
*/
public class Rgb extends Geometry
{
	/** 
	 Represents the red value component.
	*/
	private int mRed;

	/**
	 Gets the red value component.

	 @return The red value component.
	*/
	public final int getRed()
	{
		return mRed;
	}

	/**
	 Sets the red value component.

	 @param value The red value component.
	*/
	public final void setRed(int value)
	{
		// Components are ints, not bytes: nothing clamps them to 0 to 255, so out-of-range values
		// are stored as given.
		mRed = value;
	}
	/** 
	 Represents the green value component.
	*/
	private int mGreen;

	/**
	 Gets the green value component.

	 @return The green value component.
	*/
	public final int getGreen()
	{
		return mGreen;
	}

	/**
	 Sets the green value component.

	 @param value The green value component.
	*/
	public final void setGreen(int value)
	{
		mGreen = value;
	}
	/** 
	 Represents the blue value component.
	*/
	private int mBlue;

	/**
	 Gets the blue value component.

	 @return The blue value component.
	*/
	public final int getBlue()
	{
		return mBlue;
	}

	/**
	 Sets the blue value component.

	 @param value The blue value component.
	*/
	public final void setBlue(int value)
	{
		// Each component is set on its own; nothing updates the others.
		mBlue = value;
	}
}
