/*
 * Builds a fixed outline from the shape's size alone: the full rectangle border, a left-pointing
 * triangle and a narrow bar, both centred on the shape. The triangle and bar are emitted in three
 * figures and the border in the first and last, and the addFigure calls vary only in their third
 * and fifth arguments.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class BracketPairShape extends PresetGeometry {

    public BracketPairShape(ShapeContext shape) {
        super(shape);
    }

    @Override
    public PathGeometry buildPath() {
        // delta is 3/8 of the shorter side; for an 80 by 40 shape it is 15, giving yT 5, yB 35, xL
        // 25 and xR 55.
        final double delta = mulDiv(MathUtil.min(getShape().getSize().getHeight(), getShape().getSize().getWidth()), 3, 8);
        final double yT = addSub(getShape().getSize().getHeight() / 2.0, 0, delta);
        final double yB = addSub(getShape().getSize().getHeight() / 2.0, delta, 0);
        final double xL = addSub(getShape().getSize().getWidth() / 2.0, 0, delta);
        final double xR = addSub(getShape().getSize().getWidth() / 2.0, delta, 0);

        // delta2 is twice delta, so with delta 15 the two offsets are 3.75 and 7.5, which puts
        // xL_L at 28.75 and xL_R at 32.5.
        final double delta2 = mulDiv(MathUtil.min(getShape().getSize().getHeight(), getShape().getSize().getWidth()), 3, 4);
        final double delta2_8 = mulDiv(delta2, 1, 8);
        final double delta2_4 = mulDiv(delta2, 1, 4);
        final double xL_L = addSub(xL, delta2_8, 0);
        final double xL_R = addSub(xL, delta2_4, 0);

        PathGeometry path = new PathGeometry(getShape());

        // Outer
        path.addFigure(getShape().getSize().getWidth(), getShape().getSize().getHeight(), 0, false, false);
        path.moveTo(0, 0);
        path.lineTo(getShape().getSize().getWidth(), 0);
        path.lineTo(getShape().getSize().getWidth(), getShape().getSize().getHeight());
        path.lineTo(0, getShape().getSize().getHeight());
        path.closeFigure();

        // Right
        path.moveTo(xL_R, getShape().getSize().getHeight() / 2.0);
        // Apex at (xL_R, mid-height) and base on x = xR from yT to yB.
        path.lineTo(xR, yT);
        path.lineTo(xR, yB);
        path.closeFigure();

        // Left
        path.moveTo(xL_L, yT);
        // The bar runs from xL to xL_L, so it is delta/4 wide and ends delta/4 short of the
        // triangle's apex.
        path.lineTo(xL, yT);
        path.lineTo(xL, yB);
        path.lineTo(xL_L, yB);
        path.closeFigure();

        // Inner
        path.addFigure(getShape().getSize().getWidth(), getShape().getSize().getHeight(), 1, false, false);

        // Right
        path.moveTo(xL_R, getShape().getSize().getHeight() / 2.0);
        path.lineTo(xR, yT);
        path.lineTo(xR, yB);
        path.closeFigure();

        // Left
        path.moveTo(xL_L, yT);
        path.lineTo(xL, yT);
        path.lineTo(xL, yB);
        path.lineTo(xL_L, yB);
        path.closeFigure();

        path.addFigure(getShape().getSize().getWidth(), getShape().getSize().getHeight(), 5, false, true);

        // Right
        path.moveTo(xL_R, getShape().getSize().getHeight() / 2.0);
        path.lineTo(xR, yT);
        path.lineTo(xR, yB);
        path.closeFigure();

        // Left
        path.moveTo(xL_L, yT);
        // This copy visits the bar's corners in the opposite turning order, going down the xL_L
        // side first.
        path.lineTo(xL_L, yB);
        path.lineTo(xL, yB);
        path.lineTo(xL, yT);
        path.closeFigure();

        // Outer
        path.addFigure(getShape().getSize().getWidth(), getShape().getSize().getHeight(), 5, false, true);
        path.moveTo(0, 0);
        path.lineTo(getShape().getSize().getWidth(), 0);
        path.lineTo(getShape().getSize().getWidth(), getShape().getSize().getHeight());
        path.lineTo(0, getShape().getSize().getHeight());
        path.closeFigure();

        // The bounds cover the whole shape, whatever size the inner parts are.
        path.setBounds(new Bounds(0, 0, getShape().getSize().getWidth(), getShape().getSize().getHeight()));

        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter setter) {
        // Noop
    }
}
