/*
 * Builds the outline of a preset arc shape from two angle-like adjust values, "adj1" and "adj2",
 * which initAdjustValues registers under the keys that buildPath reads back. buildPath clamps both
 * values and derives the span between them. It finds points on the ellipse inscribed in the
 * shape's width and height, then emits one figure that starts at the point for adj1 and curves
 * through that span. It also sets text bounds from points taken at a fixed angle on the same
 * ellipse.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class BlockArcPreset extends PresetShape
{
	public BlockArcPreset(ShapeContext context)
	{
		super(context);
	}
	
	@Override
	public PathGeometry buildPath()
	{
		// Both stored values are clamped to 0 through 21599999 before any of the trigonometric
		// helpers see them.
		double a1 = clamp(0, getAdjustValues().getValue("adj1"), 21599999);
		double a2 = clamp(0, getAdjustValues().getValue("adj2"), 21599999);
		double a3 = addSub(a2, 0, a1);
		// a3 is a2 minus a1. When selectByPositive does not pick a3, 21600000 is added to it. With
		// the defaults (2700000 and 16200000) the span is 13500000. Swapping them gives -13500000
		// + 21600000 = 8100000.
		double a4 = selectByPositive(a3, a3, addSub(a3, 21600000, 0));
		// g15 through g18 locate the point at angle a1 on the ellipse with half-width and
		// half-height radii. g17 and g18 are its offsets from the centre.
		double g15 = mulCosAngle(getContext().getSize().getWidth()/2, a1);
		double g16 = mulSinAngle(getContext().getSize().getHeight()/2, a1);
		double g17 = mulSinOf(getContext().getSize().getWidth()/2, g16, g15);
		double g18 = mulCosOf(getContext().getSize().getHeight()/2, g16, g15);
		double g19 = mulCosAngle(getContext().getSize().getWidth()/2, a2);
		double g20 = mulSinAngle(getContext().getSize().getHeight()/2, a2);
		double g21 = mulSinOf(getContext().getSize().getWidth()/2, g20, g19);
		double g22 = mulCosOf(getContext().getSize().getHeight()/2, g20, g19);
		// Adding the half sizes turns the centre-relative offsets into shape coordinates, giving
		// the start point (g23, g24) used by moveTo.
		double g23 = addSub(getContext().getSize().getWidth()/2, g17, 0);
		double g24 = addSub(getContext().getSize().getHeight()/2, g18, 0);
		double g25 = addSub(getContext().getSize().getWidth()/2, g21, 0);
		double g26 = addSub(getContext().getSize().getHeight()/2, g22, 0);
		double xM = addDiv(g23, g25, 2.0);
		double yM = addDiv(g24, g26, 2.0);
		double adj3 = addSub(a1, mulDiv(a4, 1, 2), 10800000);
		// Points at the fixed angle 2700000 give a rectangle symmetric about the centre, and only
		// the bounds below use it.
		double g31 = mulSinAngle(getContext().getSize().getWidth()/2, 2700000);
		double g32 = mulCosAngle(getContext().getSize().getHeight()/2, 2700000);
		double g33 = addSub(getContext().getSize().getWidth()/2, 0, g31);
		double g34 = addSub(getContext().getSize().getWidth()/2, g31, 0);
		double g35 = addSub(getContext().getSize().getHeight()/2, 0, g32);
		double g36 = addSub(getContext().getSize().getHeight()/2, g32, 0);
		
		PathGeometry path = new PathGeometry(getContext());
		path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
		path.moveTo(g23, g24);
		// The curve continues from the current point, so the moveTo above must come first. curveTo
		// receives the half height, the half width, the start angle a1 and the span a4.
		path.curveTo(getContext().getSize().getHeight()/2, getContext().getSize().getWidth()/2, a1, a4);
		path.closeFigure();
		path.setBounds(new Bounds(g33, g35, g34, g36));
		return path;
	}
	
	@Override
	protected void initAdjustValues(ShapeAdjustments.AdjustmentCollection values)
	{
		// These keys must match the getValue lookups in buildPath.
		values.addValue("adj1", 2700000);
		values.addValue("adj2", 16200000);
	}
}
