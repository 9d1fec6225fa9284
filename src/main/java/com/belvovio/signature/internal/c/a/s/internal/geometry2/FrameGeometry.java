/*
 * Builds a rectangular frame as two closed rectangles in one figure: the full outer box and an
 * inner box inset by dx1. The inner box is walked in the opposite direction. The inner box is also
 * used as the bounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class FrameGeometry extends PresetGeometry
{
	public FrameGeometry(ShapeContext context)
	{
		super (context);
	}

	@Override
	public PathGeometry buildPath()
	{
		double adj1 = clamp(0, getAdjustValues().getValue("adj1"), 50000);
		// Example: a 200 by 100 shape with adj1 12500 gives dx1 = 12.5, so the inner box spans
		// (12.5, 12.5) to (187.5, 87.5). The clamp to 50000 keeps the inner box from turning
		// inside out.
		double dx1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj1, 100000);

		double x2 = addSub(getContext().getSize().getWidth(), 0, dx1);
		double y2 = addSub(getContext().getSize().getHeight(), 0, dx1);

		PathGeometry path = new PathGeometry(getContext());
		path . addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(0, 0);
		path.lineTo(getContext().getSize().getWidth(), 0);
		path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
		path.lineTo(0, getContext().getSize().getHeight());
		path.closeFigure();

		// Inner rectangle (cut-out)
		path.moveTo(dx1, dx1);
		path.lineTo(dx1, y2);
		path.lineTo(x2, y2);
		path.lineTo(x2, dx1);
		path.closeFigure();

		path . setBounds(new Bounds(dx1, dx1, x2, y2));

		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter adjustValueSetter)
	{
		// Specifies the ratio of the border width to the smaller of the width or height of the frame.
		adjustValueSetter.addValue("adj1", 12500);
	}
}
