/*
 * Defines a two-figure warp geometry with one adjust value. The first figure is a straight line
 * across the top from (0,0) to (width,0). The second starts at (0,height) and curves through a
 * control point at mid-width to (width,height). copyShape and cloneT both return a new instance
 * with the current adj.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

public class TrapezoidPreset extends AdjustableShape
{
	@Override
	public int getTypeIndex()
	{
		return 28;
	}
	
	@Override
	public TextWarpShape copyShape()
	{
		TrapezoidPreset copy = new TrapezoidPreset();
		copy.getAdjustValues().setValue("adj", getAdjustValues().getValue("adj"));
		return copy;
	}
	
	@Override
	public Figure2 buildGeometry()
	{
		// adj is clamped to 6250 through 100000, so the lower bound is 6250, not 0.
		double adj = clamp(6250, getAdjustValues().getValue("adj"), 100000);
		double a = mulDiv(adj, MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 100000);
		double x2 = addSub(getContext().getSize().getHeight(), 0, a);
		// y1 works out to 2a - height. On a 200 by 100 shape, the default 50000 gives a = 50 and
		// y1 = 0, level with the top. The cap of 100000 gives y1 = 100, level with the bottom. The
		// floor of 6250 gives y1 = -87.5, above the shape.
		double y1 = addSub(addSub(0, a, 0), 0, x2);
		Figure2 figure = new Figure2(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		figure.newFigure();
		figure.moveTo(0, 0);
		figure.lineTo(getContext().getSize().getWidth(), 0);
		figure.newFigure();
		figure.moveTo(0, getContext().getSize().getHeight());
		// cubicTo is given only the control point and the end point. The start is the current
		// point set by moveTo.
		figure.cubicTo(new PathPoint(getContext().getSize().getWidth()/2, y1), new PathPoint(getContext().getSize().getWidth(), getContext().getSize().getHeight()));
		return figure;
	}
	
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection values)
	{
		values.addValue("adj", 50000);
	}

	@Override
	public Object cloneT()
	{
		return copyShape();
	}
}
