/*
 * Builds a shape from three adjust values (defaults 25000, 50000, 25000) and the context size, all
 * scaled by the shorter side. It draws a closed figure running from a tip at (tipX, 0) to height
 * baseY and back through two curves, a closed second figure of two curves joined by a line to (a1,
 * 0), and an open figure tracing both outlines. buildPath must run in its given order because the
 * clamp bounds maxAdj2 and maxAdj3 are themselves derived from earlier guides; the bounds cover
 * the whole box.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ShapeGeometryFoldedCorner extends PresetGeometry {
    public ShapeGeometryFoldedCorner(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // adjust values
        double maxAdj2 = mulDiv(50000.0, getContext().getSize().getWidth(), com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double adj2 = clamp(0.0, getAdjustValues().getValue("adj2"), maxAdj2);
        double adj1 = clamp(0.0, getAdjustValues().getValue("adj1"), 100000.0);

        // guide values
        double a1 = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj1, 100000.0);
        double a2 = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2, 100000.0);
        double dx1 = addDiv(a1, a2, 4.0);
        double x1 = addSub(getContext().getSize().getWidth() / 2.0, 0.0, dx1);
        double dx2 = mulDiv(x1, 2.0, 1.0);
        // Worked with a 100 by 100 box and the defaults, reading addSub(a, b, c) as a+b-c and
        // addDiv(a, b, c) as (a+b)/c: a1 25, a2 50, dx1 18.75, x1 31.25, dx2 62.5, and dy1 =
        // sqrt(62.5 squared minus 25 squared) * 100 / 62.5, about 91.65.
        double dy1 = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.sqrt(addSub(mulDiv(dx2, dx2, 1.0), 0.0, mulDiv(a1, a1, 1.0))), getContext().getSize().getHeight(), dx2);
        double maxAdj3 = mulDiv(100000.0, dy1, com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        // adj3 is bounded by maxAdj3, which keeps dh no larger than dy1. In the example maxAdj3 is
        // about 91650, so the default 25000 passes unchanged and dh is 25.
        double adj3 = clamp(0.0, getAdjustValues().getValue("adj3"), maxAdj3);
        double dh = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj3, 100000.0);
        double x2 = addSub(x1, a1, 0.0);
        // Continuing the example, dx3 = sqrt(100 squared minus 25 squared) * 31.25 / 100, about
        // 30.26, giving x3 about 61.51 and x4 about 86.51. dx4 of 12.5 then widens these to x5
        // about 49.01 and x6 about 99.01, and tipX is 75.
        double dx3 = mulDiv(com.belvovio.signature.internal.c.a.s.ms.System.MathUtil.sqrt(addSub(mulDiv(getContext().getSize().getHeight(), getContext().getSize().getHeight(), 1.0), 0.0, mulDiv(dh, dh, 1.0))), x1, getContext().getSize().getHeight());
        double x3 = addSub(x1, dx3, 0.0);
        double x4 = addSub(x2, dx3, 0.0);
        double dx4 = mulDiv(addSub(a2, 0.0, a1), 1.0, 2.0);
        double x5 = addSub(x3, 0.0, dx4);
        double x6 = addSub(x4, dx4, 0.0);
        double dx5 = mulDiv(a2, 1.0, 2.0);
        double tipX = addSub(getContext().getSize().getWidth(), 0.0, dx5);
        double baseY = addSub(0.0, dh, 0.0);
        double angle1 = scaledAngle(dh, dx3);
        addSub(0.0, 0.0, angle1);
        double y2 = addSub(0.0, dy1, 0.0);
        double midX = addDiv(x1, x2, 2.0);
        double angle2 = scaledAngle(dy1, mulDiv(a1, 1.0, 2.0));
        double sweep2 = addSub(angle2, 0.0, angle1);
        addSub(0.0, 0.0, sweep2);
        double startAngle1 = addSub(5.4E06, 0.0, angle1);
        double sweep1 = addSub(angle1, angle2, 0.0);
        double startAngle2 = addSub(5.4E06, 0.0, angle2);

        PathGeometry path = new PathGeometry(getContext());

        // arrow head
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, false);
        path.moveTo(tipX, 0.0);
        path.lineTo(x6, baseY);
        path.lineTo(x4, baseY);
        path.curveTo(getContext().getSize().getHeight(), x1, startAngle1, sweep1);
        path.curveTo(getContext().getSize().getHeight(), x1, startAngle2, sweep2);
        path.lineTo(x5, baseY);
        path.closeFigure();

        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 2, false, false);
        path.moveTo(x1, getContext().getSize().getHeight());
        path.curveTo(getContext().getSize().getHeight(), x1, 5.4E06, 5.4E06);
        path.lineTo(a1, 0.0);
        path.curveTo(getContext().getSize().getHeight(), x1, 1.08E07, -5.4E06);
        path.closeFigure();

        // outline
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        // The outline starts at midX, halfway between x1 and x2 (43.75 in the example), and is
        // never closed, so it stays an open stroke.
        path.moveTo(midX, y2);
        path.curveTo(getContext().getSize().getHeight(), x1, startAngle2, sweep2);
        path.lineTo(x5, baseY);
        path.lineTo(tipX, 0.0);
        path.lineTo(x6, baseY);
        path.lineTo(x4, baseY);
        path.curveTo(getContext().getSize().getHeight(), x1, startAngle1, angle1);
        path.lineTo(x1, getContext().getSize().getHeight());
        path.curveTo(getContext().getSize().getHeight(), x1, 5.4E06, 5.4E06);
        path.lineTo(a1, 0.0);
        path.curveTo(getContext().getSize().getHeight(), x1, 1.08E07, -5.4E06);

        path.setBounds(new Bounds(0.0, 0.0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter adjustValues) {
        adjustValues.addValue("adj1", 25000.0);
        adjustValues.addValue("adj2", 50000.0);
        adjustValues.addValue("adj3", 25000.0);
    }
}
