/*
 * Builds two facing bracket shapes, one on the left edge and one on the right, each with curved
 * ends and a curved point at mid-height, sized by a radius dr taken from the clamped "adj". The
 * first figure joins both brackets into one closed outline. The second repeats them as two
 * separate open strokes, and the bounds are inset from the corners.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class DoubleRingGeometry extends PresetGeometry
{
	public DoubleRingGeometry(ShapeContext context)
	{
		super (context);
	}

	@Override
	public PathGeometry buildPath()
	{
		double adj = clamp(0, getAdjustValues().getValue("adj"), 25000);

		// Example: a 120 by 120 shape with adj 8333 gives dr ≈ 10 and di ≈ 20. The clamp to 25000
		// keeps di at or below half the smaller side.
		double dr = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 100000);
		double di = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 50000);

		double x1o = addSub(getContext().getSize().getWidth(), 0, di);
		double x2o = addSub(getContext().getSize().getWidth(), 0, dr);
		double y1o = addSub(getContext().getSize().getHeight() / 2, 0, dr);
		double y2o = addSub(getContext().getSize().getHeight() / 2, dr, 0);
		double y3o = addSub(getContext().getSize().getHeight(), 0, dr);

		// tcx is 29289/100000 of dr, about 2.93 in the example, so x1oi ≈ 12.93.
		double tcx = mulDiv(dr, 29289, 100000);
		double x1oi = addSub(dr, tcx, 0);

		double x2oi = addSub(getContext().getSize().getWidth(), 0, x1oi);
		double y3oi = addSub(getContext().getSize().getHeight(), 0, tcx);
		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
		// The left bracket runs from the bottom up. It reaches mid-height through two arcs that
		// form the point, then curves into the top edge.
		path.moveTo(di, getContext().getSize().getHeight());
		path.curveTo(dr, dr, 5400000, 5400000);
		path.lineTo(dr, y2o);
		path.curveTo(dr, dr, 0, -5400000);
		path.curveTo(dr, dr, 5400000, -5400000);
		path.lineTo(dr, dr);
		path.curveTo(dr, dr, 10800000, 5400000);
		// The right bracket runs from the top down, with its point at mid-height.
		path.lineTo(x1o, 0);
		path.curveTo(dr, dr, 16200000, 5400000);
		path.lineTo(x2o, y1o);
		path.curveTo(dr, dr, 10800000, -5400000);
		path.curveTo(dr, dr, 16200000, -5400000);
		path.lineTo(x2o, y3o);
		path.curveTo(dr, dr, 0, 5400000);
		path.closeFigure();

		// Unlike the first figure, this one never closes. The moveTo below starts the right
		// bracket as its own stroke, so no line joins the two brackets.
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
		path.moveTo(di, getContext().getSize().getHeight());
		path.curveTo(dr, dr, 5400000, 5400000);
		path.lineTo(dr, y2o);
		path.curveTo(dr, dr, 0, -5400000);
		path.curveTo(dr, dr, 5400000, -5400000);
		path.lineTo(dr, dr);
		path.curveTo(dr, dr, 10800000, 5400000);

		path.moveTo(x1o, 0);
		path.curveTo(dr, dr, 16200000, 5400000);
		path.lineTo(x2o, y1o);
		path.curveTo(dr, dr, 10800000, -5400000);
		path.curveTo(dr, dr, 16200000, -5400000);
		path.lineTo(x2o, y3o);
		path.curveTo(dr, dr, 0, 5400000);
		// Example bounds: (12.93, 12.93) to (107.07, 117.07). The bottom inset uses tcx, unlike
		// the other three sides.
		path.setBounds(new Bounds(x1oi, x1oi, x2oi, y3oi));
		return path;
	}

	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter adjustValueSetter)
	{
		adjustValueSetter.addValue("adj", 8333);
	}
}
