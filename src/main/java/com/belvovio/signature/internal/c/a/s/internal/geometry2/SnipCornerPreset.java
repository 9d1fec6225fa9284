/*
 * Builds a rectangle with its top-right corner cut off diagonally. One adjust value, clamped to 0
 * through 50000, sets the size of the cut as a fraction of the shorter side. The path runs from
 * the top-left corner along the top, across the cut, down the right edge and back along the
 * bottom.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

public class SnipCornerPreset extends PresetShape
{
	public SnipCornerPreset(ShapeContext context)
	{
		super(context);
	}
	
	@Override
	public PathGeometry buildPath()
	{
		double adj = clamp(0, getAdjustValues().getValue("adj"), 50000);
		// For a 200 by 100 shape with the default 16667, g6 = 100 * 16667 / 100000, about 16.67.
		// The cut then runs from (183.33, 0) to (200, 16.67). At the cap of 50000 the cut is half
		// the shorter side.
		double g6 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 100000);
		double g7 = addSub(getContext().getSize().getWidth(), 0, g6);
		double xr = mulDiv(g6, 1, 2);
		double yb = addDiv(g7, getContext().getSize().getWidth(), 2);
		
		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(0, 0);
		path.lineTo(g7, 0);
		path.lineTo(getContext().getSize().getWidth(), g6);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		path.lineTo(0, getContext().getSize().getHeight());
		path.closeFigure();
		// The bounds use xr (g6 / 2) as the top and yb as the right. yb = (g7 + width) / 2 is the
		// midpoint of the cut along x.
		path.setBounds(new Bounds(0, xr, yb, getContext().getSize().getHeight()));
		return path;
	}
	
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection values)
	{
		values.addValue("adj", 16667);
	}
}
