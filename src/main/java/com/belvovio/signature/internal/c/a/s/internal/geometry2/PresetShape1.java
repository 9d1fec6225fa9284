/*
 * Builds a closed trapezoid whose top edge is inset from both sides by an amount set by "adj". The
 * text bounds are inset by a third of the width and height, scaled by the same value. newPoint
 * repeats this inset arithmetic for a given size, so the two methods must change together.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

@SuppressWarnings("all")
public class PresetShape1 extends PresetGeometry
{
	
	public PresetShape1(ShapeContext context)
	{
		super(context);
	}
	
	@Override
	public GeometryPath buildPath()
	{
		// maxAdj2 lets xb reach at most half the width, where the top edge shrinks to a point. For
		// width 200 and height 100, maxAdj2 is 100000. The default 25000 then gives xb 25, x1 175,
		// x3 16.667, y3 8.333 and x2 183.333.
		double maxAdj2 = mulDiv(50000, getContext().getSize().getWidth(), MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
		double adj2 = clamp(0, getAdjustValues().getValue("adj"), maxAdj2);
		double a1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2, 200000);
		double xb = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2, 100000);
		double x1 = addSub(getContext().getSize().getWidth(), 0, xb);
		double x4 = addSub(getContext().getSize().getWidth(), 0, a1);
		double x3 = mulDiv(getContext().getSize().getWidth() / 3.0, adj2, maxAdj2);
		double y3 = mulDiv(getContext().getSize().getHeight() / 3.0, adj2, maxAdj2);
		double x2 = addSub(getContext().getSize().getWidth(), 0, x3);
		GeometryPath path = new GeometryPath(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(0, getContext().getSize().getHeight());
		path.lineTo(xb, 0);
		path.lineTo(x1, 0);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		path.closeFigure();
		path.setBounds(new Bounds(x3, y3, x2, getContext().getSize().getHeight()));
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter x)
	{
		x.addValue("adj", 25000.0);
	}

	@Override
	public Size2 newPoint(float width, float height)
	{
		double maxAdj2 = mulDiv(50000, width, MathUtil.min(height, width));
		double adj2 = clamp(0, getAdjustValues().getValue("adj"), maxAdj2);
		double x3 = mulDiv(width / 3.0F, adj2, maxAdj2);
		double y3 = mulDiv(height / 3.0F, adj2, maxAdj2);
		// For the same 200 by 100 case this returns 233.333 by 108.333: it adds x3 on each side
		// and y3 once.
		return new Size2(width + 2 * x3, height + y3);
	}
}
