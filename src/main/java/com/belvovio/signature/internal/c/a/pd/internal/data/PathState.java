package com.belvovio.signature.internal.c.a.pd.internal.data;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

/**
 * Contains information about drawing style which must be applied for the set of graphics elements.
 * @internal
 */
public final class PathState extends ElementBase
{
	private int lineWidth;
	/**
	 * Kept separately from dashArray. Nothing checks that it matches the array length.
	 */
	private int dashCount;
	private int dashOffset;
	/**
	 * Owned point. setMatrix copies into it and throws NullPointerException on null.
	 */
	private final PointF2 matrix = new PointF2();
	private int[] dashArray;
	private ClipState clipState;
	private ShadingDef shading;

	/// Width of a line.
	public int getLineWidth()
	{
		return lineWidth;
	}

	public void setLineWidth(int value)
	{
		lineWidth = value;
	}

	/// Number of contours in a dash-pattern.
	public int getDashCount()
	{
		return dashCount;
	}

	public void setDashCount(int value)
	{
		dashCount = value;
	}

	/// The offset in dash-pattern cycle.
	public int getDashOffset()
	{
		return dashOffset;
	}

	public void setDashOffset(int value)
	{
		dashOffset = value;
	}

	public PointF2 getMatrix()
	{
		return matrix;
	}

	public void setMatrix(PointF2 value)
	{
		value.CloneTo(matrix);
	}

	/// Dashing pattern used to stroke paths.
	public int[] getDashArray()
	{
		return dashArray;
	}

	public void setDashArray(int[] value)
	{
		// Stored by reference without copying and may be null.
		dashArray = value;
	}

	/// Describes the clipping region.
	public ClipState getClipState()
	{
		return clipState;
	}

	public void setClipState(ClipState value)
	{
		clipState = value;
	}

	/// The shading object.
	public ShadingDef getShading()
	{
		return shading;
	}

	public void setShading(ShadingDef value)
	{
		shading = value;
	}
}
