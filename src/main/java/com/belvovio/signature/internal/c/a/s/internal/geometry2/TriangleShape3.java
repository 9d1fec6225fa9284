/*
 * Draws a triangle in a fixed 2 by 2 path space, with its apex at top centre and its base along
 * the bottom, and sets bounds from the real shape size.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class TriangleShape3 extends PresetShape {
    public TriangleShape3(ShapeContext context) {
        super(context);
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustments) {
    }

    @Override
    public GeometryPath buildPath() {
        double maxX = mulDiv(getContext().getSize().getWidth(), 3.0D, 4.0D);
        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(2.0D, 2.0D, 0, false, true);
        path.moveTo(0.0D, 2.0D);
        path.lineTo(1.0D, 0.0D);
        path.lineTo(2.0D, 2.0D);
        path.closeFigure();
        // The bounds use a quarter of the width, half the height, maxX and the full height. For
        // example, a width of 80 gives 20 and 60.
        path.setBounds(new RectangleF3((getContext().getSize().getWidth()) / 4.0D,
                getContext().getSize().getHeight() / 2.0D, maxX, getContext().getSize().getHeight()));
        return path;
    }
}
