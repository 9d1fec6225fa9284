package com.belvovio.signature.internal.c.a.pd.internal.data;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PointF2;

/**
 * Describes the shading made as the difference between two given colors.
 * @internal
 */
public final class ShadingState extends OptionsBase
{
	/**
	 * Indices, counts and radii are stored as given. Nothing checks that the start index comes
	 * before the end or that counts are positive.
	 */
	private int startIndex;
	private int endIndex;
	private float tolerance;
	private int samples;
	private int depth;
	private int steps;
	private float startRadius;
	private float endRadius;
	/**
	 * Owned points. setStartPoint and setEndPoint copy into them, so callers can reuse their
	 * argument afterwards, and a null argument throws NullPointerException.
	 */
	private final PointF2 startPoint = new PointF2();
	private final PointF2 endPoint = new PointF2();
	/**
	 * Held by reference and null until set.
	 */
	private ShadingFunction function;

	/// Index corresponding to the start of color transition.
	public int getStartIndex()
	{
		return startIndex;
	}

	public void setStartIndex(int value)
	{
		startIndex = value;
	}

	/// Index corresponding to the end of color transition.
	public int getEndIndex()
	{
		return endIndex;
	}

	public void setEndIndex(int value)
	{
		endIndex = value;
	}

	/// The tolerance value for the shading.
	public float getTolerance()
	{
		return tolerance;
	}

	public void setTolerance(float value)
	{
		tolerance = value;
	}

	/// The sample size.
	public int getSamples()
	{
		return samples;
	}

	public void setSamples(int value)
	{
		samples = value;
	}

	/// The number of shading sub-units.
	public int getDepth()
	{
		return depth;
	}

	public void setDepth(int value)
	{
		depth = value;
	}

	/// The number of shading steps.
	public int getSteps()
	{
		return steps;
	}

	public void setSteps(int value)
	{
		steps = value;
	}

	/// The radius of a gradient pattern starting circle.
	public float getStartRadius()
	{
		return startRadius;
	}

	public void setStartRadius(float value)
	{
		startRadius = value;
	}

	/// The radius of a gradient pattern ending circle.
	public float getEndRadius()
	{
		return endRadius;
	}

	public void setEndRadius(float value)
	{
		endRadius = value;
	}

	/// Start point of a gradient pattern.
	public PointF2 getStartPoint()
	{
		return startPoint;
	}

	public void setStartPoint(PointF2 value)
	{
		value.CloneTo(startPoint);
	}

	/// End point of a gradient pattern.
	public PointF2 getEndPoint()
	{
		return endPoint;
	}

	public void setEndPoint(PointF2 value)
	{
		value.CloneTo(endPoint);
	}

	/// The color-transition function.
	public ShadingFunction getFunction()
	{
		return function;
	}

	public void setFunction(ShadingFunction value)
	{
		function = value;
	}
}
