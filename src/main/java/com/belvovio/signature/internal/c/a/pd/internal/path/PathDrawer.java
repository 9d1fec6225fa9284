/*
 * Replays a walked path onto a RenderTarget: moves and lines pass through directly, a curve's two
 * controls and end point go to renderBoxes, and closing a subpath calls flush3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.path;

import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;

public class PathDrawer extends com.belvovio.signature.internal.c.a.pd.internal.pathwalk.PathWalker
{
	private final RenderTarget target;
	
	public PathDrawer(final RenderTarget target)
	{
		this.target = target;
	}
	
	@Override
	protected void moveTo(FloatPoint startPoint)
	{
		// Each point is handed over as a copy.
		this.target.moveTo(startPoint.copy());
	}
	
	@Override
	protected void lineTo(FloatPoint endPoint)
	{
		this.target.lineTo(endPoint.copy());
	}
	
	@Override
	protected void curveTo(FloatPoint control1, FloatPoint control2, FloatPoint end)
	{
		this.target.renderBoxes(control1.copy(), control2.copy(), end.copy());
	}
	
	@Override
	protected void closePath()
	{
		this.target.flush3();
	}
}
