/*
 * Builds a frame from fixed coordinates, not from the shape's size. It adds a 1 by 1 square
 * figure, then an 8 by 8 figure holding two separate unclosed lines along x = 1 and y = 1, then
 * the square again with different addFigure arguments.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class SquareFrameShape extends PresetGeometry {

    public SquareFrameShape(ShapeContext shape) {
        super(shape);
    }

    @Override
    public PathGeometry buildPath() {
        PathGeometry path = new PathGeometry(getShape());

        // Outer edge
        path.addFigure(1, 1, 0, false, false);
        path.moveTo(0, 0);
        path.lineTo(1, 0);
        path.lineTo(1, 1);
        path.lineTo(0, 1);
        path.closeFigure();

        // Inner edge
        path.addFigure(8, 8, 5, false, true);
        path.moveTo(1, 0);
        path.lineTo(1, 8);
        path.moveTo(0, 1);
        path.lineTo(8, 1);

        // Outer edge
        path.addFigure(1, 1, 5, false, true);
        path.moveTo(0, 0);
        path.lineTo(1, 0);
        path.lineTo(1, 1);
        path.lineTo(0, 1);
        path.closeFigure();

        // Only the bounds use the real size, starting at one eighth of each side; an 80 by 40
        // shape gives (10, 5, 80, 40).
        path.setBounds(new Bounds(getShape().getSize().getWidth() / 8.0, getShape().getSize().getHeight() / 8.0, getShape().getSize().getWidth(), getShape().getSize().getHeight()));

        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValueSetter setter) {
        // Noop
    }
}
