package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.c.a.b.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

/** 
 Represents a transform state of a layer.
*/
public final class TransformState extends AbstractHeader
{
	/** 
	 Represents the x offset.
	*/
	private int mOffsetX;

	/**
	 Gets the x offset.

	 @return The x offset.
	*/
	public final int getOffsetX()
	{
		return mOffsetX;
	}

	/**
	 Sets the x offset.

	 @param value The x offset.
	*/
	public final void setOffsetX(int value)
	{
		mOffsetX = value;
	}
	/** 
	 Represents the y offset.
	*/
	private int mOffsetY;

	/**
	 Gets the y offset.

	 @return The y offset.
	*/
	public final int getOffsetY()
	{
		return mOffsetY;
	}

	/**
	 Sets the y offset.

	 @param value The y offset.
	*/
	public final void setOffsetY(int value)
	{
		// Offsets are whole units; nothing ties them to the bounds or the matrix.
		mOffsetY = value;
	}
	/** 
	 Represents the bounds.
	*/
	private BoundsRecord mBounds;

	/**
	 Gets the bounds.

	 @return The bounds.
	*/
	public final BoundsRecord getBounds()
	{
		return mBounds;
	}

	/**
	 Sets the bounds.

	 @param value The bounds.
	*/
	public final void setBounds(BoundsRecord value)
	{
		// Kept by reference; null is accepted.
		mBounds = value;
	}
	/** 
	 Represents the transformation matrix.
	*/
	private RectangleF2 mTransform = new RectangleF2();

	/**
	 Gets the transformation matrix.

	 @return The transformation matrix.
	*/
	public final RectangleF2 getTransform()
	{
		// Returns the held matrix, not a copy. It is created with the state and has no setter, so
		// it is never null.
		return mTransform;
	}

	/**
	 Copies between the given buffer and the transformation matrix.

	 @param buffer The buffer.
	*/
	public final void copyTransformTo(RectangleF2 buffer)
	{
		// Calls copyTo on the matrix with the buffer as its argument, so the matrix is copied into
		// the buffer. The buffer must not be null.
		mTransform.copyTo(buffer);
	}
	/** 
	 Represents the x scale.
	*/
	private int mScaleX;

	/**
	 Sets the x scale.

	 @param value The x scale.
	*/
	public final void setScaleX(int value)
	{
		// Scale and skew are ints stored apart from the float matrix; setting them does not update
		// it.
		mScaleX = value;
	}

	/**
	 Gets the x scale.

	 @return The x scale.
	*/
	public final int getScaleX()
	{
		return mScaleX;
	}
	/** 
	 Represents the y scale.
	*/
	private int mScaleY;

	/**
	 Sets the y scale.

	 @param value The y scale.
	*/
	public final void setScaleY(int value)
	{
		mScaleY = value;
	}

	/**
	 Gets the y scale.

	 @return The y scale.
	*/
	public final int getScaleY()
	{
		return mScaleY;
	}
	/** 
	 Represents the x skew.
	*/
	private int mSkewX;

	/**
	 Sets the x skew.

	 @param value The x skew.
	*/
	public final void setSkewX(int value)
	{
		mSkewX = value;
	}

	/**
	 Gets the x skew.

	 @return The x skew.
	*/
	public final int getSkewX()
	{
		return mSkewX;
	}
	/** 
	 Represents the y skew.
	*/
	private int mSkewY;

	/**
	 Sets the y skew.

	 @param value The y skew.
	*/
	public final void setSkewY(int value)
	{
		mSkewY = value;
	}

	/**
	 Gets the y skew.

	 @return The y skew.
	*/
	public final int getSkewY()
	{
		return mSkewY;
	}
}
