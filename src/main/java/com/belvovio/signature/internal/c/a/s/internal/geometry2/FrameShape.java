/*
 * Builds one closed rectangle centred in the shape and uses that same rectangle as the path
 * bounds. The top and bottom edges come from half the height and a1, which follows adj1. The left
 * and right edges come from half the width and x1.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class FrameShape extends PresetGeometry
{
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection adjustValues)
	{
		adjustValues.addValue("adj1", 23520);
	}

	public FrameShape(ShapeContext context)
	{
            super(context);
	}

	@Override
	public PathGeometry buildPath()
	{
		// adj1 is clamped into 0..100000 before use, so a1 depends only on the height and the
		// clamped value.
		double ss = clamp(0, getAdjustValues().getValue("adj1"), 100000);
		double a1 = mulDiv(getContext().getSize().getHeight(), ss, 200000);
		// x1 reads no adjust value, so only the vertical extent follows adj1.
		double x1 = mulDiv(getContext().getSize().getWidth(), 73490, 200000);
		double t1 = addSub(getContext().getSize().getHeight() / 2, 0, a1);
		double b1 = addSub(getContext().getSize().getHeight() / 2, a1, 0);
		double l1 = addSub(getContext().getSize().getWidth() / 2, 0, x1);
		double r1 = addSub(getContext().getSize().getWidth() / 2, x1, 0);
		PathGeometry pathGeometry = new PathGeometry(getContext());
		pathGeometry.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		pathGeometry.moveTo(l1, t1);
		pathGeometry.lineTo(r1, t1);
		pathGeometry.lineTo(r1, b1);
		pathGeometry.lineTo(l1, b1);
		pathGeometry.closeFigure();
		pathGeometry.setBounds(new Bounds(l1, t1, r1, b1));
		return pathGeometry;
	}
}
