/*
 * Builds one closed outline in a fixed 21600-unit square: along the top edge, down the right side
 * to 17322, then one cubic curve back to the left side at 20172 before closing. No adjust values
 * exist, and the bounds span the context width down to x1, which comes from the height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class MathBarConverter extends PresetGeometry
{
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection adjustValues)
	{
	}

	public MathBarConverter(ShapeContext context)
	{
		super(context);
	}

	@Override
	public PathGeometry buildPath()
	{
		double x1 = mulDiv(getContext().getSize().getHeight(), 17322, 21600);
		double x2 = mulDiv(getContext().getSize().getHeight(), 20172, 21600);
		PathGeometry minusPathGeometry = new PathGeometry(getContext());
		minusPathGeometry.addFigure(21600.0d, 21600.0d, 0, false, true);
		minusPathGeometry.moveTo(0d, 0d);
		minusPathGeometry.lineTo(21600d, 0d);
		minusPathGeometry.lineTo(21600d, 17322d);
		minusPathGeometry.cubicTo(new PathPoint(10800d, 17322d), new PathPoint(10800d, 23922d), new PathPoint(0d, 20172d));
		minusPathGeometry.closeFigure();
		minusPathGeometry.setBounds(new Bounds(0d, 0d, getContext().getSize().getWidth(), x1));
		return minusPathGeometry;
	}
}
