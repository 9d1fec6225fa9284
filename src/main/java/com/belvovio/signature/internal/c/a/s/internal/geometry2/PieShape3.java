/*
 * Traces one closed outline that joins two curves, then a separate closed curved figure, using
 * only the shape's size. The outline's ends are points on an ellipse with half-axes w/2 and h/4
 * centred at (w/2, h/4) and on a quarter-sized ellipse near the bottom. Angles use the base
 * class's 60000ths of a degree.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PieShape3 extends PresetGeometry {

    public PieShape3(ShapeContext shape) {
        super(shape);
    }

    @Override
    public PathGeometry buildPath() {
        final double ce = mulDiv(MathUtil.min(getShape().getSize().getHeight(), getShape().getSize().getWidth()), 1, 20);
        final double xA = addSub(getShape().getSize().getWidth() / 2.0, 0, ce);
        final double yA = addSub(getShape().getSize().getHeight() / 4.0, 0, ce);

        // 480000 is 8 degrees in this unit, and g7 turns it into the polar angle of that point on
        // the w/2 by h/4 ellipse. The sweeps below are built from 180 degrees (10800000) plus or
        // minus g7 or twice g7.
        final double g7 = scaledAngle(mulSinAngle(getShape().getSize().getWidth() / 2.0, 480000), mulCosAngle(getShape().getSize().getHeight() / 4.0, 480000));
        final double g7_2x = mulDiv(g7, 2, 1);
        final double g8 = addSub(10800000, 0, g7);
        final double gd = addSub(10800000, g7_2x, 0);
        final double g5_4x = addSub(10800000, 0, g7_2x);

        final double g12 = mulDiv(getShape().getSize().getWidth() / 2.0, 1, 4);
        final double g13 = mulDiv(getShape().getSize().getHeight() / 4.0, 1, 4);

        // g10 is the radius of the w/2 by h/4 ellipse along angle g8, so (g3, g2) lies on that
        // ellipse.
        final double g9 = hypot3(mulSinAngle(getShape().getSize().getHeight() / 4.0, g8), mulCosAngle(getShape().getSize().getWidth() / 2.0, g8), 0);
        final double g10 = mulDiv(getShape().getSize().getWidth() / 2.0, getShape().getSize().getHeight() / 4.0, g9);

        final double g4 = mulSinAngle(g10, g8);
        final double g1 = mulCosAngle(g10, g8);
        final double g3 = addSub(getShape().getSize().getWidth() / 2.0, g4, 0);
        final double g2 = addSub(getShape().getSize().getHeight() / 4.0, g1, 0);

        // The same construction on an ellipse with half-axes w/8 and h/16, centred at (w/2, h -
        // h/16), gives (g5, g2a).
        final double g14 = mulDiv(g12, g13, hypot3(mulSinAngle(g13, g7), mulCosAngle(g12, g7), 0));
        final double g11 = mulSinAngle(g14, g7);
        final double g6 = mulCosAngle(g14, g7);
        final double g5 = addSub(getShape().getSize().getWidth() / 2.0, g11, 0);
        final double g4a = addSub(getShape().getSize().getHeight(), 0, g13);
        final double g2a = addSub(g4a, g6, 0);

        // xA is w/2 minus ce, so g1b equals ce; for a 200 by 100 shape ce is 5 and the second
        // figure starts at (5, 25).
        final double g1b = addSub(getShape().getSize().getWidth() / 2.0, 0, xA);

        mulDiv(10800000, 2, 1);

        PathGeometry path = new PathGeometry(getShape());

        path.addFigure(getShape().getSize().getWidth(), getShape().getSize().getHeight(), 0, false, true);
        path.moveTo(g3, g2);
        path.curveTo(getShape().getSize().getHeight() / 4.0, getShape().getSize().getWidth() / 2.0, g8, gd);
        path.lineTo(g5, g2a);
        path.curveTo(g13, g12, g7, g5_4x);
        path.closeFigure();

        path.moveTo(g1b, getShape().getSize().getHeight() / 4.0);
        // -21600000 is a full turn backwards.
        path.curveTo(yA, xA, 10800000, -21600000);
        path.closeFigure();

        path.setBounds(new Bounds(0, 0, getShape().getSize().getWidth(), getShape().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter setter) {
        // Noop
    }
}
