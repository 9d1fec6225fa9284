/*
 * Builds a cylinder outline from one adjust value that sets the depth of its elliptical caps.
 * buildPath emits three figures: a closed body, a closed top ellipse and an open outline, then
 * puts the text bounds between the caps.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class OneAdjustShape2  extends PresetGeometry 
{
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection result)
	{
		result.addValue("adj", 25000);
	}

	@Override
	public PathGeometry buildPath()
	{
		// The adjust cap is 50000 * h / min(h, w): 50000 on a wide shape, growing with the height
		// ratio on a tall one.
		double adjMax = mulDiv((double)50000, getContext().getSize().getHeight(), MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
		double adjVal = clamp((double)0, (double)getAdjustValues().getValue("adj"), adjMax);

		// gd is the vertical radius of the cap ellipses; e.g. w = 200, h = 100, adj = 25000 gives
		// gd = 100 * 25000 / 200000 = 12.5, y2 = 25 and y3 = 87.5.
		double gd = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adjVal, 200000);

		double y2 = addSub(gd, gd, (double)(0));


		double y3 = addSub(getContext().getSize().getHeight(), (double)(0), gd);

		PathGeometry path = new PathGeometry(getContext());

		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false ,false);
		path.moveTo((double)(0), gd);
		// Angles are in 60000ths of a degree, so 180 * 60000 is a half turn; the radii are gd
		// vertically and w/2 horizontally.
		path.curveTo(gd, getContext().getSize().getWidth() / 2., 180 * 60000, -(180 * 60000));
		path.lineTo(getContext().getSize().getWidth(), y3);
		path.curveTo(gd, getContext().getSize().getWidth() / 2., (double)0, 180 * 60000);
		path.closeFigure();

		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 3, false ,false);
		path.moveTo((double)(0), gd);
		path.curveTo(gd, getContext().getSize().getWidth() / 2., 180 * 60000, 180 * 60000);
		path.curveTo(gd, getContext().getSize().getWidth() / 2., (double)0, 180 * 60000);
		path.closeFigure();

		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false ,true);
		path.moveTo(getContext().getSize().getWidth(), gd);
		path.curveTo(gd, getContext().getSize().getWidth() / 2., (double)0, 180 * 60000);
		path.curveTo(gd, getContext().getSize().getWidth() / 2., 180 * 60000, 180 * 60000);
		path.lineTo(getContext().getSize().getWidth(), y3);
		path.curveTo(gd, getContext().getSize().getWidth() / 2., (double)0, 180 * 60000);
		path.lineTo((double)(0), gd);

		// Text bounds span from y2, the lowest point of the top ellipse, down to y3, the center
		// line of the bottom arc.
		path.setBounds(new Bounds((double)(0), y2, getContext().getSize().getWidth(), y3));

		return path;
	}

	public OneAdjustShape2(ShapeContext context)
	{
		super(context);
	}
}
