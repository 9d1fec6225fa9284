/*
 * Builds a closed rectangle with arc corners, plus a second, unclosed figure that redraws the left
 * and right edges with their corners. The corner radius comes from "adj", and the text bounds are
 * pulled in by a fixed fraction of that radius.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

@SuppressWarnings("all")
public class PresetShape3 extends PresetGeometry
{
	
	public PresetShape3(ShapeContext context)
	{
		super(context);
	}
	
	@Override
	public GeometryPath buildPath()
	{
		double adj = clamp(0, getAdjustValues().getValue("adj"), 50000);
		// Clamping "adj" to 50000 keeps the radius a1 at most half the shorter side. Width 200,
		// height 100 and the default 16667 give a1 16.667, x1 183.333 and y1 83.333, and xb, which
		// is a1 times 29289/100000, is about 4.882.
		double a1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 100000);
		double x1 = addSub(getContext().getSize().getWidth(), 0, a1);
		double y1 = addSub(getContext().getSize().getHeight(), 0, a1);
		double da1 = 29289;
		double xb = mulDiv(a1, da1, 100000);
		double w = addSub(getContext().getSize().getWidth(), 0, xb);
		double h = addSub(getContext().getSize().getHeight(), 0, xb);
		GeometryPath path = new GeometryPath(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
		path.moveTo(0, a1);
		path.curveTo(a1, a1, 180 * 60000, 90 * 60000);
		path.lineTo(x1, 0);
		path.curveTo(a1, a1, 270 * 60000, 90 * 60000);
		path.lineTo(getContext().getSize().getWidth(), y1);
		path.curveTo(a1, a1, 0, 90 * 60000);
		path.lineTo(a1, getContext().getSize().getHeight());
		path.curveTo(a1, a1, 90 * 60000, 90 * 60000);
		path.closeFigure();
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
		path.moveTo(a1, getContext().getSize().getHeight());
		path.curveTo(a1, a1, 90 * 60000, 90 * 60000);
		path.lineTo(0, a1);
		path.curveTo(a1, a1, 180 * 60000, 90 * 60000);
		// This moveTo starts a separate stroke, so the right-side corners are drawn apart from the
		// left-side stroke, and the top and bottom straight edges stay undrawn in this figure.
		path.moveTo(x1, 0);
		path.curveTo(a1, a1, 270 * 60000, 90 * 60000);
		path.lineTo(getContext().getSize().getWidth(), y1);
		path.curveTo(a1, a1, 0, 90 * 60000);
		path.setBounds(new Bounds(xb, xb, w, h));
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter x)
	{
		x.addValue("adj", 16667.0);
	}
}
