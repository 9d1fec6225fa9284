/*
 * Draws one closed outline in a fixed 20 by 20 path space: curved ends joined by a straight line.
 * The bounds come from the shape height, running from one fifth down to four fifths. No adjust
 * values are defined, so initAdjustValues is empty.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class FramePresetGeometry extends PresetShape {
    public FramePresetGeometry(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        // result is not used
        mulDiv(getContext().getSize().getHeight(), 9.0, 10.0);
        double y3 = mulDiv(getContext().getSize().getHeight(), 4.0, 5.0);

        GeometryPath path = new GeometryPath(getContext());
        // The figure space is fixed at 20 by 20 instead of the shape width and height, so the
        // coordinates below are in those units.
        path.addFigure(20, 20, 0, false, true);
        path.moveTo(0.0, 2.0);
        path.curveTo(2.0, 5.0, 10800000.0, -10800000.0);
        path.curveTo(2.0, 5.0, 10800000.0, 10800000.0);
        path.lineTo(20, 18);
        path.curveTo(2.0, 5.0, 0.0, -10800000.0);
        path.curveTo(2.0, 5.0, 0.0, 10800000.0);
        path.closeFigure();
        // The top is height / 5 and the bottom is y3, four fifths of the height. A height of 100
        // gives 20 to 80.
        path.setBounds(new Bounds(0.0, getContext().getSize().getHeight() / 5.0, getContext().getSize().getWidth(), y3));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection adjustValues) {
    }
}
