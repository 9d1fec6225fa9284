/*
 * Outlines a closed hourglass on a fixed 2000-by-2000 grid, its two triangles meeting near the
 * centre, and sets bounds inset by a quarter of the size; no adjust values are defined.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ChevronShape4 extends PresetShape {
    public ChevronShape4(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        double boundsWidth = mulDiv(getContext().getSize().getWidth(), 3D, 4D);
        double boundsHeight = mulDiv(getContext().getSize().getHeight(), 3D, 4D);

        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(2000D, 2000D, 0, false, true);
        path.moveTo(0D, 0D);
        path.lineTo(2000D, 0D);
        path.lineTo(1001D, 1000D);
        path.lineTo(2000D, 2000D);
        path.lineTo(0D, 2000D);
        path.lineTo(999D, 1000D);
        path.closeFigure();
        // With a width of 400 the bounds start at x = 100 and are 300 wide, so they end at the
        // right edge.
        path.setBounds(new RectangleF3(getContext().getSize().getWidth() / 4D, getContext().getSize().getHeight() / 4D, boundsWidth, boundsHeight));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValueList.AdjustValueSetter setter) {
    }
}
