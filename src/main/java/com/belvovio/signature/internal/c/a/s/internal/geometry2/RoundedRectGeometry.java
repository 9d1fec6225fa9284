/*
 * Draws an ellipse whose top-right quarter is replaced by two quadratic curves running out to a
 * point at (x1, y4), with adj setting how far that point lies from the centre. The other quarters
 * are curves with half the height and half the width passed as radii, and the text bounds are a
 * rectangle inside the plain ellipse.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class RoundedRectGeometry extends PresetGeometry {
    public RoundedRectGeometry(ShapeContext shapeContext) {
        super(shapeContext);
    }

    @Override
    public PathGeometry buildPath() {
        // The clamp allows adj up to 200000, twice the 100000 divisor used for ap and bounds_b.
        double adjb = clamp(0.0, getAdjustValues().getValue("adj"), 200000.0);
        double sqrt2 = MathUtil.sqrt(2.0);
        // ks and ly1 scale the half width and half height by the square root of two before adj is
        // applied.
        double ks = mulDiv(getContext().getSize().getWidth() / 2, sqrt2, 1.0);
        double ly1 = mulDiv(getContext().getSize().getHeight() / 2, sqrt2, 1.0);
        double ap = mulDiv(ks, adjb, 100000.0);
        double bounds_b = mulDiv(ly1, adjb, 100000.0);
        double y1 = mulSinAngle(ap, 2700000.0);
        double x2 = mulCosAngle(bounds_b, 2700000.0);
        double x1 = addSub(getContext().getSize().getWidth() / 2, y1, 0.0);
        double y4 = addSub(getContext().getSize().getHeight() / 2, 0.0, x2);
        // y2 is used as the x of the first quadratic control point and x3 as the y of the second,
        // between the centre line and the point.
        double y2 = addDiv(getContext().getSize().getWidth() / 2, x1, 2.0);
        double x3 = addDiv(getContext().getSize().getHeight() / 2, y4, 2.0);
        // y1 and x2 are reused here for the unscaled radii, after x1 and y4 have consumed their
        // earlier values; moving these lines up would change where the point lies.
        y1 = mulSinAngle(getContext().getSize().getWidth() / 2, 2700000.0);
        x2 = mulCosAngle(getContext().getSize().getHeight() / 2, 2700000.0);
        double bounds_x = addSub(getContext().getSize().getWidth() / 2, 0.0, y1);
        double bounds_right = addSub(getContext().getSize().getWidth() / 2, y1, 0.0);
        double bounds_y = addSub(getContext().getSize().getHeight() / 2, 0.0, x2);
        double bounds_bottom = addSub(getContext().getSize().getHeight() / 2, x2, 0.0);

        PathGeometry path = new PathGeometry(getContext());

        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        // Starts at the left edge's midpoint; the first curve covers the upper-left quarter before
        // the two quadratic curves reach the right edge's midpoint.
        path.moveTo(0, getContext().getSize().getHeight() / 2);
        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 10800000, 5400000);
        path.quadTo(new PathPoint(y2, 0), new PathPoint(x1, y4));
        path.quadTo(new PathPoint(getContext().getSize().getWidth(), x3), new PathPoint(getContext().getSize().getWidth(), getContext().getSize().getHeight() / 2));
        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 0, 5400000);
        path.curveTo(getContext().getSize().getHeight() / 2, getContext().getSize().getWidth() / 2, 5400000, 5400000);
        path.closeFigure();

        // Text bounds come from the unscaled radii, so adj does not move them.
        path.setBounds(new Bounds(bounds_x, bounds_y, bounds_right, bounds_bottom));
        return path;
    }

    /**
     * Sets the default adjust values of this geometry.
     *
     * @param avd receives the default values
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter avd) {
        avd.addValue("adj", 100000.0);
    }
}
