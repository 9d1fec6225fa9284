/*
 * Builds a closed outline filling the context rectangle with two adjustable top corners. adj1 sets
 * h, the size of the top-left corner, which is drawn by curveTo; adj2 sets l2, the size of the
 * top-right corner, which is cut by a straight line. Both sizes come from the shorter side of the
 * rectangle, so they scale together, and the bounds are derived from h and x2.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class Pie extends PresetShape {
    public Pie(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        // Both adjust values are clamped to 0..50000 before being applied to the smaller of height
        // and width.
        double adj1 = clamp(0, getAdjustValues().get("adj1"), 50000);
        double adj2 = clamp(0, getAdjustValues().get("adj2"), 50000);

        double h = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathFunctions.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj1,
                100000.0);
        double l2 = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathFunctions.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2,
                100000.0);
        double x2 = addSub(getContext().getSize().getWidth(), 0, l2);

        double x3 = mulDiv(h, 29289, 100000);
        double x4 = addDiv(x2, getContext().getSize().getWidth(), 2);

        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false,
                true);

        // The outline starts where the top-left corner ends and runs along the top to x2, down the
        // cut to (width, l2), round both bottom corners and up to (0, h), then the corner curve
        // closes it.
        path.moveTo(h, 0);
        path.lineTo(x2, 0);
        path.lineTo(getContext().getSize().getWidth(), l2);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        path.lineTo(0, getContext().getSize().getHeight());
        path.lineTo(0, h);
        path.curveTo(h, h, 10800000, 5400000);
        path.closeFigure();

        // Bounds start at x3 on both axes, derived from h, and end at x4, derived from x2 and the
        // width, and at the full height.
        path.setBounds(new Bounds(x3, x3, x4, getContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj1", 16667.0);
        setter.addValue("adj2", 16667.0);
    }
}
