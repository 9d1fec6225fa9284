/*
 * Draws one open cubic curve from the top-left corner to the bottom-right corner, with control
 * points at the top-middle and right-middle; for a 100 by 60 shape these are (50, 0) and (100,
 * 30). No closeFigure follows, and the bounds cover the whole shape.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class RightTriangleShape extends PresetGeometry {

    public RightTriangleShape(ShapeContext shape) {
        super(shape);
    }

    @Override
    public PathGeometry buildPath() {
        PathGeometry path = new PathGeometry(getShape());
        path.addFigure(getShape().getSize().getWidth(), getShape().getSize().getHeight(), 5, false, true);
        path.moveTo(0, 0);
        path.cubicTo(
                new PathPoint(getShape().getSize().getWidth() / 2.0, 0),
                new PathPoint(getShape().getSize().getWidth(), getShape().getSize().getHeight() / 2.0),
                new PathPoint(getShape().getSize().getWidth(), getShape().getSize().getHeight()));
        path.setBounds(new Bounds(0, 0, getShape().getSize().getWidth(), getShape().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter setter) {
        // Noop
    }
}
