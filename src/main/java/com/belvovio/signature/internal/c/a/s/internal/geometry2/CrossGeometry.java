/*
 * Builds a single open curve from the top-left corner to the bottom-right corner out of three
 * cubic segments. The segments pass through (dx1, dy1/2) and (width - (width - dx1)/2, dy1), where
 * dx1 and dy1 come from the unclamped adj1 and adj2.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class CrossGeometry extends PresetGeometry
{
	public CrossGeometry(ShapeContext context)
	{
		super (context);
	}

	@Override
	public PathGeometry buildPath()
	{
		// adj1 and adj2 are not clamped, so values above 100000 or below 0 push the waypoints
		// outside the width and height.
		double dx1 = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj1"), 100000);
		// Example: width 200, height 100 and both adjust values at 50000 give dx1 = 100, x2 = 50,
		// x3 = 150, x4 = 125 and x5 = 175.
		double x2 = addDiv(0, dx1, 2);
		double x3 = addDiv(getContext().getSize().getWidth(), dx1, 2);
		double x4 = addDiv(dx1, x3, 2);
		double x5 = addDiv(x3, getContext().getSize().getWidth(), 2);

		double dy1 = mulDiv(getContext().getSize().getHeight(), getAdjustValues().getValue("adj2"), 100000);
		// Continuing the example: dy1 = 50, y2 = 25, y3 = 12.5, y4 = 37.5 and y5 = 75, so the
		// curve passes through (100, 25), (150, 50) and (200, 100).
		double y2 = addDiv(0, dy1, 2);
		double y3 = addDiv(0, y2, 2);
		double y4 = addDiv(y2, dy1, 2);
		double y5 = addDiv(getContext().getSize().getHeight(), dy1, 2);

		PathGeometry path = new PathGeometry(getContext());

		path . addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);

		path.moveTo(0, 0);
		path.cubicTo(new PathPoint(x2, 0), new PathPoint(dx1, y3), new PathPoint(dx1, y2));
		path.cubicTo(new PathPoint(dx1, y4), new PathPoint(x4, dy1), new PathPoint(x3, dy1));
		// No closeFigure follows, so the figure stays an open stroke.
		path.cubicTo(new PathPoint(x5, dy1), new PathPoint(getContext().getSize().getWidth(), y5), new PathPoint(getContext().getSize().getWidth(), getContext().getSize().getHeight()));

		path . setBounds(new Bounds(0, 0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter adjustValueSetter)
	{
		adjustValueSetter.addValue("adj1", 50000);
		adjustValueSetter.addValue("adj2", 50000);
	}
}
