/*
 * Builds four figures over the context size: an arc from the left edge midpoint, two small arcs in
 * one figure, a quadratic curve whose control height follows adj, and a repeat of the first arc.
 * adj is clamped to -4653..4653 and defaults to the top of that range; only the quadratic figure
 * uses it. The bounds are placed about the centre from the sine and cosine helpers applied to the
 * half sizes.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class SpiralShape extends PresetGeometry
{
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection adjustValues)
	{
		adjustValues.addValue("adj", 4653);
	}

	public SpiralShape(ShapeContext context)
	{
            super(context);
	}

	@Override
	public PathGeometry buildPath()
	{
		double ss = clamp(-4653, getAdjustValues().getValue("adj"), 4653);
		double x0 = mulDiv(getContext().getSize().getWidth(), 4969, 21699);
		double x1 = mulDiv(getContext().getSize().getWidth(), 6215, 21600);
		double x2 = mulDiv(getContext().getSize().getWidth(), 13135, 21600);
		double x3 = mulDiv(getContext().getSize().getWidth(), 16640, 21600);
		double y1 = mulDiv(getContext().getSize().getHeight(), 7570, 21600);
		double y2 = mulDiv(getContext().getSize().getHeight(), 16515, 21600);
		double a = mulDiv(getContext().getSize().getHeight(), ss, 100000);   
		// Despite the prefix, x4 and y4 are heights: x4 is the y of both quadratic end points and
		// y4 the y of its control point, both formed from y2 with a in opposite addSub slots.
		double x4 = addSub(y2, 0, a);
		double y4 = addSub(y2, a, 0);
		// The control height takes a second ss-derived term on top of a.
		y4 = addSub(y4, mulDiv(getContext().getSize().getHeight(), ss, 50000), 0);
		double xc = mulSinAngle(getContext().getSize().getWidth() / 2, 2700000);
		double yc = mulCosAngle(getContext().getSize().getHeight() / 2, 2700000);
		double wd8 = addSub(getContext().getSize().getWidth() / 2, 0, xc);
		double wd8WR = addSub(getContext().getSize().getWidth() / 2, xc, 0);
		double hd8 = addSub(getContext().getSize().getHeight() / 2, 0, yc);
		double hd8WR = addSub(getContext().getSize().getHeight() / 2, yc, 0);
		// ct comes from the width and cb from the height, and the small arcs receive cb first, the
		// same order the outer arcs use with half height before half width.
		double ct = mulDiv(getContext().getSize().getWidth(), 1125, 21600);
		double cb = mulDiv(getContext().getSize().getHeight(), 1125, 21600);
		PathGeometry arcFigure = new PathGeometry(getContext());
		arcFigure.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
		arcFigure.moveTo(0, getContext().getSize().getHeight() / 2);
		arcFigure.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 10800000.0d, 21600000.0d);
		arcFigure.closeFigure();
		arcFigure.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 2, false, true);
		arcFigure.moveTo(x1, y1);
		arcFigure.curveTo(cb, ct, 10800000.0d, 21600000.0d);
		// The second small arc starts with a moveTo in the same figure, with no closeFigure
		// between the two arcs.
		arcFigure.moveTo(x2, y1);
		arcFigure.curveTo(cb, ct, 10800000.0d, 21600000.0d);
		arcFigure.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
		arcFigure.moveTo(x0, x4);
		arcFigure.quadTo(new PathPoint(getContext().getSize().getWidth() / 2, y4), new PathPoint(x3, x4));
		arcFigure.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
		arcFigure.moveTo(0, getContext().getSize().getHeight() / 2);
		arcFigure.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 10800000.0d, 21600000.0d);
		arcFigure.closeFigure();  
		arcFigure.setBounds(new Bounds(wd8, hd8, wd8WR, hd8WR));
		return arcFigure;
	}
}
