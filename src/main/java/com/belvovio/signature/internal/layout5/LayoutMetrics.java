/*
 * Holds one item's start and size along a direction, both read from the item's identity. A caller
 * sets the scale and offset later, and the scaled getters apply them.
 */
package com.belvovio.signature.internal.layout5;

final class LayoutMetrics
{
	private LayoutItem source;

	private float height;

	private float width;

	private float extent;

	private boolean flipped;

	private float scale;

	private float offset;

	/**
	 * A negative start or size marks the metrics as flipped. Height keeps the raw start while
	 * width clamps it at zero: start -5 and size 10 give height -5, width 0 and flipped true.
	 * Scale starts at 1.
	 */
	public LayoutMetrics(LayoutItem source, LinearDirection direction)
	{
		this.source = source;

		float size = direction.sizeOf(source.getIdentity());
		float start = direction.offsetOf(source.getIdentity());

		scale = 1;
		height = start;
		flipped = start < 0 || size < 0;
		width = start >= 0 ? start : 0;
		extent = size;
	}

	public final LayoutItem getSource()
	{ 
		return source; 
	}

	public final float getHeight()
	{
		return height; 
	}

	public final float getWidth()
	{ 
		return width; 
	}

	public final float getExtent()
	{
		return extent; 
	}

	public final boolean isFlipped()
	{ 
		return flipped; 
	}

	public final void setScale(float value)
	{
		scale = value;
	}

	public final float getOffset()
	{
		return offset; 
	}

	public final void setOffset(float value)
	{
		offset = value;
	}

	public final float getScaledHeight()
	{
		return height * scale;
	}

	public final float getScaledWidth()
	{
		return width * scale;
	}

	public final float getScaledOffset()
	{
		return offset * scale;
	}
}
