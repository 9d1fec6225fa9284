package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a scaled grid.
*/
public class ScaledGrid extends Node2
{
	/** 
	 Represents the row count.
	*/
	private int mRowCount;

	/**
	 Gets the row count.

	 @return The row count.
	*/
	public final int getRowCount()
	{
		return mRowCount;
	}

	/**
	 Sets the row count.

	 @param value The row count.
	*/
	public final void setRowCount(int value)
	{
		mRowCount = value;
	}
	/** 
	 Represents the column count.
	*/
	private int mColumnCount;

	/**
	 Gets the column count.

	 @return The column count.
	*/
	public final int getColumnCount()
	{
		return mColumnCount;
	}

	/**
	 Sets the column count.

	 @param value The column count.
	*/
	public final void setColumnCount(int value)
	{
		mColumnCount = value;
	}
	/** 
	 Represents the scale.
	*/
	private float mScale;

	/**
	 Gets the scale.

	 @return The scale.
	*/
	public final float getScale()
	{
		return mScale;
	}

	/**
	 Sets the scale.

	 @param value The scale.
	*/
	public final void setScale(float value)
	{
		// Stored as given; zero, negative or NaN scales are not rejected.
		mScale = value;
	}
	/** 
	 Represents the transform state.
	*/
	private ImageLayerState mTransform;

	/**
	 Gets the transform state.

	 @return The transform state.
	*/
	public final ImageLayerState getTransform()
	{
		return mTransform;
	}

	/**
	 Sets the transform state.

	 @param value The transform state.
	*/
	public final void setTransform(ImageLayerState value)
	{
		// Keeps the caller's ImageLayerState by reference and accepts null. The counts and scale
		// are not derived from it.
		mTransform = value;
	}
}
