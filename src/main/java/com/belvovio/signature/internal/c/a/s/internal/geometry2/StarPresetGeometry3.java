/*
 * Builds a closed rounded-rectangle outline with a pointed tail toward (x2,y2). That point is the
 * center offset by adj1 and adj2 scaled to width and height; the corner radius comes from adj3.
 * Every edge gets a three-point notch, but the middle point leaves its edge only on the edge the
 * tail crosses and otherwise lies on that edge. The sign of radius2b and of dx1 or dy1 picks that
 * edge through selectByPositive. newPoint applies the same radius3 that insets the bounds.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class StarPresetGeometry3 extends PresetShape {
    public StarPresetGeometry3(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        double dx1 = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj1"), 100000.0);
        double dy1 = mulDiv(getContext().getSize().getHeight(), getAdjustValues().getValue("adj2"), 100000.0);
        double x2 = addSub(getContext().getSize().getWidth() / 2.0, dx1, 0.0);
        double y2 = addSub(getContext().getSize().getHeight() / 2.0, dy1, 0.0);
        // radius2a rescales dx1 into height units so that radius2b can weigh vertical reach
        // against horizontal. A positive radius2b sends the tail through the top or bottom edge; a
        // negative one sends it through the left or right edge.
        double radius2a = mulDiv(dx1, getContext().getSize().getHeight(), getContext().getSize().getWidth());
        double radius2b = addSub(MathUtil.abs(dy1), 0, MathUtil.abs(radius2a));
        // The tail base spans twelfths of the width: 7 to 10 when dx1 is positive, 2 to 5 when it
        // is negative. A width of 120 gives 70 to 100, or 20 to 50.
        double x1Angle = selectByPositive(dx1, 7.0, 2.0);
        double x2Angle = selectByPositive(dx1, 10.0, 5.0);
        double xs1 = mulDiv(getContext().getSize().getWidth(), x1Angle, 12.0);
        double xs2 = mulDiv(getContext().getSize().getWidth(), x2Angle, 12.0);

        double y1Angle = selectByPositive(dy1, 7.0, 2.0);
        double y2Angle = selectByPositive(dy1, 10.0, 5.0);
        double ys1 = mulDiv(getContext().getSize().getHeight(), y1Angle, 12.0);
        double ys2 = mulDiv(getContext().getSize().getHeight(), y2Angle, 12.0);

        // tl1 through trs each pick one edge's notch point. With the defaults and a 120 by 120
        // shape, dx1 is about -25, dy1 is 75, x2 about 35, y2 135 and radius2b about 50. rb
        // becomes x2 and trs becomes y2, so the bottom notch reaches (35,135) below the shape.
        // Meanwhile br1 = 0, tl1 = 0 and br = width keep the other notches on their edges.
        double tl1 = selectByPositive(radius2b, 0, selectByPositive(dx1, 0, x2));
        double tl2 = selectByPositive(radius2b, selectByPositive(dy1, xs1, x2), xs1);

        double bl = selectByPositive(dx1, x2, getContext().getSize().getWidth());
        double br = selectByPositive(radius2b, getContext().getSize().getWidth(), bl);
        double rb = selectByPositive(radius2b, selectByPositive(dy1, x2, xs1), xs1);
        double brs = selectByPositive(radius2b, ys1, selectByPositive(dx1, ys1, y2));

        double br1 = selectByPositive(radius2b, selectByPositive(dy1, 0, y2), 0);
        double brs1 = selectByPositive(radius2b, ys1, selectByPositive(dx1, y2, ys1));

        double trs = selectByPositive(radius2b, selectByPositive(dy1, y2, getContext().getSize().getHeight()), getContext().getSize().getHeight());
        // radius1 is the corner radius from adj3 against the shorter side; x4 and y4 mark where
        // the right and bottom corner arcs start.
        double radius1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), getAdjustValues().getValue("adj3"), 100000.0);
        double x4 = addSub(getContext().getSize().getWidth(), 0, radius1);
        double y4 = addSub(getContext().getSize().getHeight(), 0, radius1);
        // radius3 is the inset applied to the bounds on every side.
        double radius3 = mulDiv(radius1, 29289.0, 100000.0);
        double x5 = addSub(getContext().getSize().getWidth(), 0, radius3);
        double y5 = addSub(getContext().getSize().getHeight(), 0, radius3);

        GeometryPath path = new GeometryPath(getContext());
        // The order is top-left arc, then the top edge with its notch, top-right arc, right edge,
        // bottom-right arc, the bottom edge right to left, bottom-left arc and the left edge
        // upward. Each call continues from the previous point, so reordering breaks the outline.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0, radius1);
        path.curveTo(radius1, radius1, 10800000.0, 5400000.0);
        path.lineTo(xs1, 0.0);
        path.lineTo(tl2, br1);
        path.lineTo(xs2, 0.0);
        path.lineTo(x4, 0.0);
        path.curveTo(radius1, radius1, 16200000.0, 5400000.0);
        path.lineTo(getContext().getSize().getWidth(), ys1);
        path.lineTo(br, brs1);
        path.lineTo(getContext().getSize().getWidth(), ys2);
        path.lineTo(getContext().getSize().getWidth(), y4);
        path.curveTo(radius1, radius1, 0.0, 5400000.0);
        path.lineTo(xs2, getContext().getSize().getHeight());
        path.lineTo(rb, trs);
        path.lineTo(xs1, getContext().getSize().getHeight());
        path.lineTo(radius1, getContext().getSize().getHeight());
        path.curveTo(radius1, radius1, 5400000.0, 5400000.0);
        path.lineTo(0.0, ys2);
        path.lineTo(tl1, brs);
        path.lineTo(0.0, ys1);
        path.closeFigure();
        path.setBounds(new Bounds(radius3, radius3, x5, y5));
        return path;
    }

    /**
     * Enlarges the given size by twice radius3, computed from the smaller argument, the reverse of
     * the bounds inset in buildPath. Example: width 200, height 100 and adj3 16667 give radius1 ≈
     * 16.667 and radius3 ≈ 4.88, so the result is about 209.76 by 109.76.
     */
    @Override
    public Size2 newPoint(float width, float height) {
        double radius = mulDiv(mulDiv(MathUtil.min(height, width), getAdjustValues().getValue("adj3"), 100000.0), 29289.0, 100000.0);
        return new Size2(width + radius * 2, height + radius * 2);
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection adjustValues) {
        adjustValues.addValue("adj1", -20833.0);
        adjustValues.addValue("adj2", 62500.0);
        adjustValues.addValue("adj3", 16667.0);
    }
}
