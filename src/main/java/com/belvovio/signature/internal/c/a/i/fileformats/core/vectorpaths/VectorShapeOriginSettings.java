package com.belvovio.signature.internal.c.a.i.fileformats.core.vectorpaths;

public final class VectorShapeOriginSettings
{
	/**
	 * String names for the two settings below. Changing them changes any lookup keyed on these
	 * strings.
	 */
	public static final String KEY_SHAPE_INVALIDATED = "keyShapeInvalidated";
	public static final String KEY_ORIGIN_INDEX = "keyOriginIndex";

	public VectorShapeOriginSettings(boolean isShapeInvalidated, int originIndex)
	{
		shapeInvalidated = isShapeInvalidated;
		this.originIndex = originIndex;
	}

		/// <summary>
		/// Shape flag that indicates that the shape is invalidated
		/// </summary>
	private boolean shapeInvalidated;
	public final boolean isShapeInvalidated()
	{
		return shapeInvalidated;
	}
	public final void setShapeInvalidated(boolean value)
	{
		shapeInvalidated = value;
	}

		/// <summary>
		/// Index of the origin point in shape points
		/// </summary>
	private int originIndex;
	public final int getOriginIndex()
	{
		return originIndex;
	}
	/**
	 * No range check here. Negative or out-of-range indexes are stored as given.
	 */
	public final void setOriginIndex(int value)
	{
		originIndex = value;
	}
}
