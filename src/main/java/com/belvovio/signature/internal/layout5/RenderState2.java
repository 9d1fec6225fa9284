/*
 * Mutable state for one render: the canvas is fixed at construction, while wrap geometry and image
 * and outer bounds are updated by callers.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class RenderState2
{
	private EmptyRenderResult canvas;
	private Polygon wrapGeometry;
	private RectF imageBounds;
	private RectF outerBounds;

	final EmptyRenderResult getCanvas()
	{
		return canvas;
	}

	final Polygon getWrapGeometry()
	{
		return wrapGeometry;
	}

	final void setWrapGeometry(Polygon value)
	{
		wrapGeometry = value;
	}

	final RectF getImageBounds()
	{
		return imageBounds;
	}

	final void setImageBounds(RectF value)
	{
		imageBounds = value;
	}

	final RectF getOuterBounds()
	{
		return outerBounds;
	}

	final void setOuterBounds(RectF value)
	{
		outerBounds = value;
	}

	/**
	 * Both bounds start as RectF.EMPTY rather than null, but wrap geometry starts null until it is
	 * set.
	 */
	RenderState2(EmptyRenderResult canvas)
	{
		this.canvas = canvas;
		imageBounds = RectF.EMPTY;
		outerBounds = RectF.EMPTY;
	}
}
