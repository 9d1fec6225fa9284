/*
 * Draws an open path of four cubic segments from the top-left corner to the bottom-right corner.
 * It passes through (dx1, yt), (xt, dy) and (dx2, yb), set by three adjust values read as
 * 100000ths of the width or height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ThreeAdjustPreset extends PresetGeometry {

    public ThreeAdjustPreset(ShapeContext shape) {
        super(shape);
    }

    @Override
    public PathGeometry buildPath() {
        // The values are not clamped. With the 50000 defaults on a 200 by 100 shape, dx1 and dx2
        // are 100 and dy is 50, so the path passes (100, 25), (100, 50) and (100, 75).
        double dx1 = mulDiv(getShape().getSize().getWidth(), getAdjustValues().getAdjustment("adj1"), 100000);
        double dx2 = mulDiv(getShape().getSize().getWidth(), getAdjustValues().getAdjustment("adj3"), 100000);
        double xt = addDiv(dx1, dx2, 2);
        double xl = addDiv(0, dx1, 2);
        double xlu = addDiv(dx1, xt, 2);
        double xru = addDiv(dx2, xt, 2);
        double xr = addDiv(dx2, getShape().getSize().getWidth(), 2);
        double dy = mulDiv(getShape().getSize().getHeight(), getAdjustValues().getAdjustment("adj2"), 100000);
        double yt = addDiv(0, dy, 2);
        double yu = addDiv(0, yt, 2);
        double ytu = addDiv(yt, dy, 2);
        double yb = addDiv(getShape().getSize().getHeight(), dy, 2);
        double ybu = addDiv(yb, dy, 2);
        double ybd = addDiv(yb, getShape().getSize().getHeight(), 2);

        PathGeometry path = new PathGeometry(getShape());
        path.addFigure(getShape().getSize().getWidth(), getShape().getSize().getHeight(), 5, false, true);
        path.moveTo(0, 0);
        // Each segment ends where the next begins, and each control coordinate is the average of
        // neighbouring anchor coordinates, for example xl is dx1/2.
        path.cubicTo(new PathPoint(xl, 0), new PathPoint(dx1, yu), new PathPoint(dx1, yt));
        path.cubicTo(new PathPoint(dx1, ytu), new PathPoint(xlu, dy), new PathPoint(xt, dy));
        path.cubicTo(new PathPoint(xru, dy), new PathPoint(dx2, ybu), new PathPoint(dx2, yb));
        path.cubicTo(new PathPoint(dx2, ybd), new PathPoint(xr, getShape().getSize().getHeight()), new PathPoint(getShape().getSize().getWidth(), getShape().getSize().getHeight()));
        path.setBounds(new Bounds(0, 0, getShape().getSize().getWidth(), getShape().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter setter) {
        setter.addValue("adj1", 50000);
        setter.addValue("adj2", 50000);
        setter.addValue("adj3", 50000);
    }
}
