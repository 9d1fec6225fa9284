/*
 * Draws four separate closed corner pieces, one in each corner of the shape, each bounded by two
 * border edges and a curve with radii t, and places the text bounds inside them. t comes from sz,
 * which hypot3 derives from width and height, through mulDiv with 1 and 20; buildPath reads no
 * adjust values, so initAdjustValues adds none.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class GearGeometry2 extends PresetGeometry {
    public GearGeometry2(ShapeContext shapeContext) {
        super(shapeContext);
    }

    @Override
    public PathGeometry buildPath() {
        double sz = hypot3(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0.0);
        double t = mulDiv(1.0, sz, 20.0);
        // y2 and x2 are where the lower and right corner pieces begin, t in from the bottom and
        // right borders.
        double y2 = addSub(0.0, getContext().getSize().getHeight(), t);
        double x2 = addSub(0.0, getContext().getSize().getWidth(), t);

        PathGeometry path = new PathGeometry(getContext());

        // Top-left piece: the top border from the corner to (t, 0), then a curve back toward the
        // left border.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0, 0);
        path.lineTo(t, 0);
        path.curveTo(t, t, 0, 5400000);
        path.closeFigure();

        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0, y2);
        path.curveTo(t, t, 16200000, 5400000);
        path.lineTo(0, getContext().getSize().getHeight());
        path.closeFigure();

        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(getContext().getSize().getWidth(), 0);
        path.lineTo(getContext().getSize().getWidth(), t);
        path.curveTo(t, t, 5400000, 5400000);
        path.closeFigure();

        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(x2, getContext().getSize().getHeight());
        path.curveTo(t, t, 10800000, 5400000);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        path.closeFigure();

        // Text bounds exclude a band of width t on every side, clear of the corner pieces.
        path.setBounds(new Bounds(t, t, x2, y2));
        return path;
    }

    /**
     * Sets the default adjust values of this geometry.
     *
     * @param avd receives the default values
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter avd) {
    }
}
