/*
 * Draws an octagon cut from the shape rectangle: adj1 sets the cut x1 at the top-left and
 * bottom-right corners, adj2 sets the cut dx2 at the top-right and bottom-left, both taken from
 * the smaller side of the shape. Text bounds are inset equally on all sides by half the cut that
 * selectByPositive picks.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class TwoAdjustGeometry extends PresetGeometry {
    public TwoAdjustGeometry(ShapeContext shapeContext) {
        super(shapeContext);
    }

    @Override
    public PathGeometry buildPath() {
        // Both values are clamped to 0..50000, on the same 100000 scale as the divisor used for x1
        // and dx2.
        double adj1 = clamp(0.0, getAdjustValues().getValue("adj1"), 50000.0);
        double adj2 = clamp(0.0, getAdjustValues().getValue("adj2"), 50000.0);
        double x1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj1, 100000.0);
        double x2 = addSub(getContext().getSize().getWidth(), 0.0, x1);
        double y2 = addSub(getContext().getSize().getHeight(), 0.0, x1);
        // Example: width 200, height 100 and adj2 16667 give dx2 of about 16.7, so x3 is about
        // 183.3 and y3 about 83.3.
        double dx2 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2, 100000.0);
        double x3 = addSub(getContext().getSize().getWidth(), 0.0, dx2);
        double y3 = addSub(getContext().getSize().getHeight(), 0.0, dx2);
        // selectByPositive chooses between x1 and dx2 by the sign of x1 - dx2, and the result is
        // halved.
        double bounds_x = mulDiv(selectByPositive(addSub(x1, 0.0, dx2), x1, dx2), 1.0, 2.0);
        double bounds_right = addSub(getContext().getSize().getWidth(), 0.0, bounds_x);
        double bounds_bottom = addSub(getContext().getSize().getHeight(), 0.0, bounds_x);

        PathGeometry path = new PathGeometry(getContext());

        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        // Runs along the top edge first: the top-right cut goes from (x3, 0) to (width, dx2), the
        // bottom-right from (width, y2) to (x2, height).
        path.moveTo(x1, 0);
        path.lineTo(x3, 0);
        path.lineTo(getContext().getSize().getWidth(), dx2);
        path.lineTo(getContext().getSize().getWidth(), y2);
        path.lineTo(x2, getContext().getSize().getHeight());
        path.lineTo(dx2, getContext().getSize().getHeight());
        path.lineTo(0, y3);
        path.lineTo(0, x1);
        path.closeFigure();

        path.setBounds(new Bounds(bounds_x, bounds_x, bounds_right, bounds_bottom));
        return path;
    }

    /**
     * Sets the default adjust values of this geometry.
     *
     * @param avd receives the default values
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter avd) {
        // With adj1 at 0 the top-left and bottom-right corners stay square by default.
        avd.addValue("adj1", 0.0);
        avd.addValue("adj2", 16667.0);
    }
}
