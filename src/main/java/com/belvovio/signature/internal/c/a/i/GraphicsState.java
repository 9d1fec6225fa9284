/*
 * Holds a saved drawing state made of a transform, a clip region and a bounds rectangle, each read
 * and replaced through accessors.
 */
package com.belvovio.signature.internal.c.a.i;

import com.belvovio.signature.internal.c.a.i.internal.drawing.ClipRegion;

public class GraphicsState
{
    private Matrix transform;
    private ClipRegion clip;
	private RectangleF bounds = new RectangleF();

	public final Matrix getTransform()
	{
		return transform;
	}

	public final void setTransform(Matrix value)
	{
		transform = value;
	}

	public final ClipRegion getClip()
	{
		return clip;
	}

	public final void setClip(ClipRegion value)
	{
		clip = value;
	}

	public final RectangleF getBounds()
	{
		return bounds.Clone();
	}

	public final void setBounds(RectangleF value)
	{
		bounds = value.Clone();
	}

	/**
	 * Starts with a new Matrix and a new ClipRegion so the getters do not return null before a
	 * setter runs.
	 */
	public GraphicsState()
	{
		setTransform(new Matrix());
		setClip(new ClipRegion());
	}
}
