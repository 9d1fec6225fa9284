/*
 * Builds a closed ellipse that fills the shape's size from four quarter arcs, plus a text box
 * inset around the center by the fixed angle 2.7E06 on each radius. No adjust values are declared,
 * so the outline depends only on the size.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class DonutGeometry2 extends PresetGeometry {
    public DonutGeometry2(
            ShapeContext shapeContext)
    {
        super(shapeContext);
    }

    @Override
    public PathGeometry buildPath() {
        double insetX;
        insetX = mulSinAngle(getShapeContext().getSize().getWidth() / 2.0, 2.7E06);
        double insetY;
        insetY = mulCosAngle(getShapeContext().getSize().getHeight() / 2.0,
                2.7E06);
        double left;
        left = addSub(getShapeContext().getSize().getWidth() / 2.0, 0.0, insetX);
        double right;
        right = addSub(getShapeContext().getSize().getWidth() / 2.0, insetX, 0.0);
        double top;
        top = addSub(getShapeContext().getSize().getHeight() / 2.0, 0.0, insetY);
        double bottom;
        bottom = addSub(getShapeContext().getSize().getHeight() / 2.0, insetY, 0.0);
        PathGeometry path;
        (path = new PathGeometry(getShapeContext())).addFigure(
                getShapeContext().getSize().getWidth(),
                getShapeContext().getSize().getHeight(),
                0,
                false, true);
        // The figure starts at the middle of the left edge, and the four arcs follow in turn. Each
        // sweeps 5.4E06 and starts 5.4E06 past the previous start, except the third, which
        // restarts at 0.
        path.moveTo(0.0, getShapeContext().getSize().getHeight() / 2.0);
        path.curveTo(
                getShapeContext().getSize().getHeight() / 2.0,
                getShapeContext().getSize().getWidth() / 2.0,
                1.08E07,
                5.4E06);
        path.curveTo(
                getShapeContext().getSize().getHeight() / 2.0,
                getShapeContext().getSize().getWidth() / 2.0,
                1.62E07,
                5.4E06);
        path.curveTo(
                getShapeContext().getSize().getHeight() / 2.0,
                getShapeContext().getSize().getWidth() / 2.0,
                0.0,
                5.4E06);
        path.curveTo(
                getShapeContext().getSize().getHeight() / 2.0,
                getShapeContext().getSize().getWidth() / 2.0,
                5.4E06,
                5.4E06);
        path.closeFigure();
        path.setBounds(new Bounds(left, top, right, bottom));
        return path;
    }

    /**
     * Left empty because buildPath reads no adjust values.
     */
    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter values)
    {
    }
}
