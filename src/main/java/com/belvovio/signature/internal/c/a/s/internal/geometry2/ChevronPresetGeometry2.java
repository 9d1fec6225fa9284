/*
 * Builds one closed polygon of twelve vertices inside the context's width and height from three
 * adjust values that bound one another in a chain: the clamped adj2 sets the limit for adj1, and
 * that limit in turn sets the limit for adj3. buildPath converts the clamped values into lengths
 * taken from the di.r2 result of height and width, walks the vertices in a single pass, and sets
 * bounds from w, x9, x6 and x10.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.di;

/**
 * Preset geometry driven by the "adj1", "adj2" and "adj3" adjust values: one closed polygon.
*/
public class ChevronPresetGeometry2 extends PresetShape
{
    public ChevronPresetGeometry2(ShapeContext context)
    {
        super(context);
    }

	/**
	 * Registers 25000.0 for each of adj1, adj2 and adj3.
	 */
	@Override
	protected void initAdjustValues(AdjustValues.AdjustValueSetter setter)
	{
        setter.addValue("adj1", 25000.0);
        setter.addValue("adj2", 25000.0);
        setter.addValue("adj3", 25000.0);
	}

    @Override
    public GeometryPath buildPath()
    {
        {
            // Clamp order matters: adj2 first, then maxAdj1 from it, adj1, maxAdj3 from maxAdj1,
            // and adj3 last. With adj2 at 25000, maxAdj1 is 50000 and maxAdj3 is 100000 minus
            // 50000, also 50000, so raising adj2 shrinks the room left for adj3.
            double adj2 = clamp(0, (double)getAdjustValues().get("adj2"), 50000);
            double maxAdj1 = mulDiv((double)adj2, (double)2, 1);
            double adj1 = clamp(0, (double)getAdjustValues().get("adj1"), (double)maxAdj1);
            double maxAdj3 = addSub(100000, 0, (double)maxAdj1);
            double adj3 = clamp(0, (double)getAdjustValues().get("adj3"), (double)maxAdj3);
            // x2 is the adj3 share of the base length and is used below as both an x and a y
            // coordinate.
            double x2 = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj3, 100000);
            // ax takes adj2 out of 50000 while dx takes it out of 100000, so ax is twice dx; x3
            // and x4 step ax back from the width and height, while x6 and y4 step dx back.
            double ax = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj2, 50000);
            double x3 = addSub((double)getContext().getSize().getWidth(), 0, (double)ax);
            double x4 = addSub(getContext().getSize().getHeight(), 0, (double)ax);
            double dx = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj2, 100000);
            double x6 = addSub(getContext().getSize().getWidth(), 0, (double)dx);
            double y4 = addSub(getContext().getSize().getHeight(), 0, (double)dx);
            // a takes adj1 out of 200000; x7 and x8 sit a to either side of x6, and x9 and x10 sit
            // a to either side of y4.
            double a = mulDiv(di.r2(getContext().getSize().getHeight(), getContext().getSize().getWidth()), (double)adj1, 200000);
            double x7 = addSub((double)x6, 0, a);
            double x8 = addSub((double)x6, a, 0);
            double x9 = addSub((double)y4, 0, a);
            double x10 = addSub((double)y4, a, 0);
            // w is used only as the left edge of the bounds.
            double w = mulDiv(a, (double)x2, dx);
            addDiv((double)x2, (double)x8, 2);
            addDiv((double)x2, (double)x10, 2);
            GeometryPath path = new GeometryPath(getContext());
            path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
            // The polygon starts at (0, y4) on the left edge, and (x6, 0) is its only vertex on
            // the top edge.
            path.moveTo((double)0, (double)y4);
            path.lineTo((double)x2, (double)x4);
            path.lineTo((double)x2, (double)x9);
            path.lineTo((double)x7, (double)x9);
            path.lineTo((double)x7, (double)x2);
            path.lineTo((double)x3, (double)x2);
            path.lineTo((double)x6, (double)0);
            path.lineTo((double)getContext().getSize().getWidth(), (double)x2);
            path.lineTo((double)x8, (double)x2);
            path.lineTo((double)x8, (double)x10);
            path.lineTo((double)x2, (double)x10);
            path.lineTo((double)x2, (double)getContext().getSize().getHeight());
            path.closeFigure();
            // Bounds span from (w, x9) to (x6, x10).
            path.setBounds(new Bounds((double)w, (double)x9, (double)x6, (double)x10));
            return path;
        }
    }
}
