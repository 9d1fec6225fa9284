/*
 * Builds three closed figures that share the horizontal band from y3 to y4. The first two are
 * small rectangles placed at fixed fractions of the shorter side. The third is a block running
 * from ad to an arrowhead that touches the right edge. adj1 sets the band's thickness relative to
 * the height, and adj2 sets the head length relative to the shorter side.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;

public class DoubleArrowPreset extends PresetShape
{
	public DoubleArrowPreset(ShapeContext context)
	{
		super(context);
	}
	
	@Override
	public PathGeometry buildPath()
	{
		// max keeps the head length x2 at or below 84375/100000 of the width. For a 200 by 100
		// shape, max = 84375 * 200 / 100 = 168750, and x2 at that cap is 168.75.
		double max = mulDiv(84375, getContext().getSize().getWidth(), MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
		double adj1 = clamp(0, getAdjustValues().getValue("adj1"), 100000);
		double adj2 = clamp(0, getAdjustValues().getValue("adj2"), max);
		double ad = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 5, 32);
		double x2 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2, 100000);
		double x4 = addSub(getContext().getSize().getWidth(), 0, x2);
		// y1 is half the band thickness. With the default 50000 and a height of 100 it is 25, so
		// the band spans y3 = 25 to y4 = 75.
		double y1 = mulDiv(getContext().getSize().getHeight(), adj1, 200000);
		double y3 = addSub(getContext().getSize().getHeight()/2, 0, y1);
		double y4 = addSub(getContext().getSize().getHeight()/2, y1, 0);
		// x9 is the horizontal distance from the tip to where the head's slanted edge meets the
		// band edge, found by similar triangles as y1 * x2 / (height / 2). The bounds end at width
		// - x9 so they stay inside the head.
		double x9 = mulDiv(y1, x2, getContext().getSize().getHeight()/2);
		double x10 = addSub(getContext().getSize().getWidth(), 0, x9);
		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(0, y3);
		
		// The first rectangle spans x = 0 to min/32 across the band.
		path.lineTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth())/32, y3);
		path.lineTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth())/32, y4);
		path.lineTo(0, y4);
		path.closeFigure();
		// The second rectangle spans min/16 to min/8. There are gaps between min/32 and min/16,
		// and between min/8 and ad (5 * min / 32).
		path.moveTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth())/16, y3);
		path.lineTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth())/8, y3);
		path.lineTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth())/8, y4);
		path.lineTo(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth())/16, y4);
		path.closeFigure();
		// The head rises to the top edge at x4, reaches the tip at mid-height on the right edge,
		// then drops to the bottom edge before returning along the band.
		path.moveTo(ad, y3);
		path.lineTo(x4, y3);
		path.lineTo(x4, 0);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight()/2);
		path.lineTo(x4, getContext().getSize().getHeight());
		path.lineTo(x4, y4);
		path.lineTo(ad, y4);
		path.closeFigure();
		path.setBounds(new Bounds(ad, y3, x10, y4));
		return path;
	}
	
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection values)
	{
		values.addValue("adj1", 50000);
		values.addValue("adj2", 50000);
	}
}
