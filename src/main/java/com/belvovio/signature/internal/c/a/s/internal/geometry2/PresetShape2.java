/*
 * Builds a closed twelve-corner cross centred in the shape. Both arms span a fixed 73490/100000 of
 * the width and height, "adj1" sets their thickness, and the text bounds are the horizontal arm's
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

@SuppressWarnings("all")
public class PresetShape2 extends PresetGeometry
{
	
	public PresetShape2(ShapeContext context)
	{
		super(context);
	}
	
	@Override
	public GeometryPath buildPath()
	{
		// The arm half-thickness a1 is the shorter side times adj2 over 200000. With width and
		// height 100, x0 is 36.745, so x1 is 13.255 and x3 is 86.745. The default 23520 gives a1
		// 11.76, xb 38.24 and x2 61.76.
		double adj2 = clamp(0, getAdjustValues().getValue("adj1"), 73490);
		double x0 = mulDiv(getContext().getSize().getWidth(), 73490, 200000);
		double y0 = mulDiv(getContext().getSize().getHeight(), 73490, 200000);
		double a1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2, 200000);
		double x1 = addSub(getContext().getSize().getWidth() / 2.0, 0, x0);
		double xb = addSub(getContext().getSize().getWidth() / 2.0, 0, a1);
		double x2 = addSub(getContext().getSize().getWidth() / 2.0, a1, 0);
		double x3 = addSub(getContext().getSize().getWidth() / 2.0, x0, 0);
		double y1 = addSub(getContext().getSize().getHeight() / 2.0, 0, y0);
		double yb = addSub(getContext().getSize().getHeight() / 2.0, 0, a1);
		double y2 = addSub(getContext().getSize().getHeight() / 2.0, a1, 0);
		double y3 = addSub(getContext().getSize().getHeight() / 2.0, y0, 0);
		GeometryPath path = new GeometryPath(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		// The walk switches between the arm sides (xb/x2 and yb/y2) and the arm ends (x1/x3 and
		// y1/y3), going once around the cross before it closes.
		path.moveTo(x1, yb);
		path.lineTo(xb, yb);
		path.lineTo(xb, y1);
		path.lineTo(x2, y1);
		path.lineTo(x2, yb);
		path.lineTo(x3, yb);
		path.lineTo(x3, y2);
		path.lineTo(x2, y2);
		path.lineTo(x2, y3);
		path.lineTo(xb, y3);
		path.lineTo(xb, y2);
		path.lineTo(x1, y2);
		path.closeFigure();
		path.setBounds(new Bounds(x1, yb, x3, y2));
		return path;
	}
	
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter x)
	{
		x.addValue("adj1", 23520.0);
	}
}
