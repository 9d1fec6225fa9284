package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents a drawing element.
*/
public class DrawingElement extends Annotated
{
	/** 
	 Represents the style.
	*/
	private short mStyle;

	/**
	 Gets the style.

	 @return The style.
	*/
	public final short getStyle()
	{
		return mStyle;
	}

	/**
	 Sets the style.

	 @param value The style.
	*/
	public final void setStyle(short value)
	{
		// Takes a short, so an int constant has to be cast; values past 32767 wrap to negatives on
		// that cast.
		mStyle = value;
	}
	/** 
	 Represents the color.
	*/
	private int mColor;

	/**
	 Gets the color.

	 @return The color.
	*/
	public final int getColor()
	{
		return mColor;
	}

	/**
	 Sets the color.

	 @param value The color.
	*/
	public final void setColor(int value)
	{
		mColor = value;
	}
	/** 
	 Represents the weight
	*/
	private float mWeight;

	/**
	 Gets the weight
	*/
	public final float getWeight()
	{
		return mWeight;
	}

	/**
	 Sets the weight
	*/
	public final void setWeight(float value)
	{
		// Stored as given; zero, negative or NaN weights are not rejected here.
		mWeight = value;
	}
	/** 
	 Represents the mode.
	*/
	private int mMode;

	/**
	 Gets the mode.

	 @return The mode.
	*/
	public final int getMode()
	{
		return mMode;
	}

	/**
	 Sets the mode.

	 @param value The mode.
	*/
	public final void setMode(int value)
	{
		mMode = value;
	}
	/** 
	 Represents the flags.
	*/
	private short mFlags;

	/**
	 Sets the flags.

	 @param value The flags.
	*/
	public final void setFlags(short value)
	{
		// Flags are a short like the style but kept apart from it; no bits are validated.
		mFlags = value;
	}

	/**
	 Gets the flags.

	 @return The flags.
	*/
	public final short getFlags()
	{
		return mFlags;
	}
	/** 
	 Represents the spacing.
	*/
	private float mSpacing;

	/**
	 Sets the spacing.

	 @param value The spacing.
	*/
	public final void setSpacing(float value)
	{
		mSpacing = value;
	}

	/**
	 Gets the spacing.

	 @return The spacing.
	*/
	public final float getSpacing()
	{
		return mSpacing;
	}
	/** 
	 Represents the rows.
	*/
	private int mRows;

	/**
	 Gets the rows.

	 @return The rows.
	*/
	public final int getRows()
	{
		return mRows;
	}

	/**
	 Sets the rows.

	 @param value The rows.
	*/
	public final void setRows(int value)
	{
		// Rows, columns and count are independent plain values; none is derived from or checked
		// against the others or the path.
		mRows = value;
	}
	/** 
	 Represents the columns.
	*/
	private int mColumns;

	/**
	 Gets the columns.

	 @return The columns.
	*/
	public final int getColumns()
	{
		return mColumns;
	}

	/**
	 Sets the columns.

	 @param value The columns.
	*/
	public final void setColumns(int value)
	{
		mColumns = value;
	}
	/** 
	 Represents the depth.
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
		mDepth = value;
	}
	/** 
	 Represents the point path.
	*/
	private PointPath mPath;

	/**
	 Gets the point path.

	 @return The point path.
	*/
	public final PointPath getPath()
	{
		return mPath;
	}

	/**
	 Sets the point path.

	 @param value The point path.
	*/
	public final void setPath(PointPath value)
	{
		// Keeps the caller's PointPath itself, so later changes to it show through this element;
		// null is accepted.
		mPath = value;
	}
	/** 
	 Represents the timestamp.
	*/
	private long mTimestamp;

	/**
	 Gets the timestamp.

	 @return The timestamp.
	*/
	public final long getTimestamp()
	{
		return mTimestamp;
	}

	/**
	 Sets the timestamp.

	 @param value The timestamp.
	*/
	public final void setTimestamp(long value)
	{
		// The timestamp is a long, unlike the int fields, and is stored without any range check.
		mTimestamp = value;
	}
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
		mCount = value;
	}
	/** 
	 Represents the angle.
	*/
	private float mAngle;

	/**
	 Gets the angle.

	 @return The angle.
	*/
	public final float getAngle()
	{
		return mAngle;
	}

	/**
	 Sets the angle.

	 @param value The angle.
	*/
	public final void setAngle(float value)
	{
		// Angle and ratio are floats stored as given, with no normalisation or range check.
		mAngle = value;
	}
	/** 
	 Represents the ratio.
	*/
	private float mRatio;

	/**
	 Gets the ratio.

	 @return The ratio.
	*/
	public final float getRatio()
	{
		return mRatio;
	}

	/**
	 Sets the ratio.

	 @param value The ratio.
	*/
	public final void setRatio(float value)
	{
		mRatio = value;
	}
	/** 
	 Represents the order.
	*/
	private int mOrder;

	/**
	 Gets the order.

	 @return The order.
	*/
	public final int getOrder()
	{
		return mOrder;
	}

	/**
	 Sets the order.

	 @param value The order.
	*/
	public final void setOrder(int value)
	{
		// The order is an int with no uniqueness check; two elements may share a value.
		mOrder = value;
	}
}
