package com.belvovio.signature.internal.slides;

/**
 * An utility class for element layout specification.
 */
class ChartElementPlacement
{
	/**
	 * The initial values are always overwritten by the constructor. Nothing checks parent for
	 * null, and no setters exist, so the placement is fixed once built.
	 */
	private ChartElementParent parent = null;
	private float x = 0.0f;
	private float y = 0.0f;
	private float width = 0.0f;
	private float height = 0.0f;

	// Initializes a new instance of the ChartElementPlacement class.
	// <param name="parent">The parent.
	// <param name="x">The X.
	// <param name="y">The Y.
	// <param name="width">Width of the element.
	// <param name="height">Height of the element.
	public ChartElementPlacement(ChartElementParent parent, float x, float y, float width, float height)
	{
		this.parent = parent;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	// Gets an instance of element's parent.
	public final ChartElementParent getParent()
	{
		return this.parent;
	}

	// Gets the X coordinate.
	public final float getX()
	{
		return this.x;
	}

	// Gets the Y coordinate.
	public final float getY()
	{
		return this.y;
	}

	// Gets the width of the chart element.
	public final float getWidth()
	{
		return this.width;
	}

	// Gets the height of the chart element.
	public final float getHeight()
	{
		return this.height;
	}
}
