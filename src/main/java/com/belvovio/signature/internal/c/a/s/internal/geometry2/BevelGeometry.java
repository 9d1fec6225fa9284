/*
 * Builds a closed outline whose four corners are drawn as curves of size dx1, where dx1 comes from
 * the clamped "adj" value and the smaller side. The inner bounds are inset by dx2, and newPoint
 * uses the same formula to grow a given size by that inset on every side.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class BevelGeometry extends PresetGeometry
{
	public BevelGeometry(ShapeContext context)
	{
		super (context);
	}

	@Override
	public PathGeometry buildPath()
	{
		double adj = clamp(0, getAdjustValues().getValue("adj"), 50000);
		// Example: width 200, height 100 and adj 16667 give dx1 ≈ 16.67. The clamp to 50000 keeps
		// dx1 at or below half the smaller side, so opposite corner curves cannot cross.
		double dx1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 100000);
		double x2 = addSub(getContext().getSize().getWidth(), 0, dx1);
		double y2 = addSub(getContext().getSize().getHeight(), 0, dx1);
		// dx2 is 29289/100000 of dx1, about 4.88 in the example, and it is the inset used for the
		// bounds.
		double dx2 = mulDiv(dx1, 29289, 100000);
		double x3 = addSub(getContext().getSize().getWidth(), 0, dx2);
		double y3 = addSub(getContext().getSize().getHeight(), 0, dx2);
		PathGeometry path = new PathGeometry(getContext());
		path . addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(0, dx1);
		path.curveTo(dx1, dx1, 10800000, 5400000);
		path.lineTo(x2, 0);
		path.curveTo(dx1, dx1, 16200000, 5400000);
		path.lineTo(getContext().getSize().getWidth(), y2);
		path.curveTo(dx1, dx1, 0, 5400000);
		path.lineTo(dx1, getContext().getSize().getHeight());
		path.curveTo(dx1, dx1, 5400000, 5400000);
		path.closeFigure();
		path . setBounds(new Bounds(dx2, dx2, x3, y3));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter adjustValueSetter)
	{
		adjustValueSetter.addValue("adj", 16667);
	}

	@Override
	public Size2 newPoint(float width, float height)
	{
		// This clamp and the formula below must match buildPath, otherwise the grown size and the
		// bounds inset would differ. Example: 200 by 100 gives dx2 ≈ 4.88 and returns about 209.76
		// by 109.76.
		double adj = clamp(0, getAdjustValues().getValue("adj"), 50000);
		double dx2 = mulDiv(mulDiv(MathUtil.min(height, width), adj, 100000), 29289, 100000);
		return new Size2(width + dx2 * 2, height + dx2 * 2);
	}
}
