package com.belvovio.signature.internal.c.a.b.internal.layout2;

/**
 Represents a dimensions structure (width, height, depth).
*/
public class Dimensions3D extends Geometry
{
	/** 
	 Represents the Width.
	*/
	private int mWidth;

	/**
	 Gets the width.

	 @return The width.
	*/
	public final int getWidth()
	{
		return mWidth;
	}

	/**
	 Sets the width.

	 @param value The width.
	*/
	public final void setWidth(int value)
	{
		// No range check: zero or negative widths, heights and depths are stored as given.
		mWidth = value;
	}
	/** 
	 Represents the Height.
	*/
	private int mHeight;

	/**
	 Gets the height.

	 @return The height.
	*/
	public final int getHeight()
	{
		return mHeight;
	}

	/**
	 Sets the height.

	 @param value The height.
	*/
	public final void setHeight(int value)
	{
		mHeight = value;
	}
	/** 
	 Represents the Depth.
	*/
	private int mDepth;

	/**
	 Gets the depth.

	 @return The depth.
	*/
	public final int getDepth()
	{
		return mDepth;
	}

	/**
	 Sets the depth.

	 @param value The depth.
	*/
	public final void setDepth(int value)
	{
		// Depth is independent of width and height; nothing keeps the three consistent.
		mDepth = value;
	}
}
