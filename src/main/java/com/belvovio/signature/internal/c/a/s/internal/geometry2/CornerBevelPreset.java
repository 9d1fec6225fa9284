package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

public class CornerBevelPreset extends PresetShape
{
	public CornerBevelPreset(ShapeContext context)
	{
		super(context);
	}
	
	@Override
	public PathGeometry buildPath()
	{
		// max is 100000 scaled by width over the shorter side. A shape wider than it is tall
		// therefore allows adj above 100000.
		double max = mulDiv(100000, getContext().getSize().getWidth(), MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
		double adj = clamp(0, getAdjustValues().getValue("adj"), max);
		double x1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 200000);
		double x2 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 100000);
		addSub(getContext().getSize().getWidth(), 0, x1);
		double x5 = addSub(getContext().getSize().getWidth(), 0, x2);
		double x3 = mulDiv(x5, 1, 2);
		addSub(getContext().getSize().getWidth(), 0, x3);
		mulDiv(getContext().getSize().getWidth()/2, adj, max);
		// q sets the text inset. left/right and top/bottom lie q of the width and height in from
		// each edge.
		double q = addDiv(1, mulDiv(5, adj, max), 12);
		double left = mulDiv(q, getContext().getSize().getWidth(), 1);
		double top = mulDiv(q, getContext().getSize().getHeight(), 1);
		double right = addSub(getContext().getSize().getWidth(), 0, left);
		double bottom = addSub(getContext().getSize().getHeight(), 0, top);
		double y1 = clamp(0, mulDiv(getContext().getSize().getHeight(), getContext().getSize().getWidth()/2, x2), getContext().getSize().getHeight());
		addSub(getContext().getSize().getHeight(), 0, y1);
		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		// This is a parallelogram. The top edge starts x2 in from the left and the bottom ends at
		// x5, x2 short of the width, so the slanted sides are parallel.
		path.moveTo(0, getContext().getSize().getHeight());
		path.lineTo(x2, 0);
		path.lineTo(getContext().getSize().getWidth(), 0);
		path.lineTo(x5, getContext().getSize().getHeight());
		path.closeFigure();
		path.setBounds(new Bounds(left, top, right, bottom));
		return path;
	}
	
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection values)
	{
		values.addValue("adj", 25000);
	}
}
