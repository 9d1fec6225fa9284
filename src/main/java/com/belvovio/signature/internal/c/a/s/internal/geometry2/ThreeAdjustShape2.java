/*
 * Builds an open stepped path from three adjust values, read in 100000ths of the width or height,
 * with the full box as text bounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ThreeAdjustShape2  extends PresetGeometry 
{
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection result)
	{
		result.addValue("adj1", 50000);
		result.addValue("adj2", 50000);
		result.addValue("adj3", 50000);
	}

	@Override
	public PathGeometry buildPath()
	{
		// Adjust values are not clamped here, so values outside 0..100000 put the steps outside
		// the shape's box.
		double x2 = mulDiv(getContext().getSize().getWidth(), (double)getAdjustValues().getValue("adj1"), 100000);
		double x4 = mulDiv(getContext().getSize().getWidth(), (double)getAdjustValues().getValue("adj3"), 100000);
		double x6 = addDiv(x2, x4, (double)2);

		double y3 = mulDiv(getContext().getSize().getHeight(), (double)getAdjustValues().getValue("adj2"), 100000);
		double y5 = addDiv((double)0, y3, (double)2);
		double y7 = addDiv(getContext().getSize().getHeight(), y3, (double)2);

		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false ,true);
		// The unclosed path steps from the top-left corner right to x2, down to y3, across to x4
		// and down to the bottom-right; with defaults and w = 200, h = 100, x2 = x4 = 100, so the
		// middle step has zero length.
		path.moveTo((double)(0), (double)(0));
		path.lineTo(x2, (double)(0));
		path.lineTo(x2, y3);
		path.lineTo(x4, y3);
		path.lineTo(x4, getContext().getSize().getHeight());
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		path.setBounds(new Bounds((double)(0), (double)(0), getContext().getSize().getWidth(), getContext().getSize().getHeight()));
		return path;
	}

	public ThreeAdjustShape2(ShapeContext context)
	{
		super(context);
	}
}
