/*
 * Builds one closed outline of four straight edges joined by four curveTo corners, each with
 * radius x2 in both axes. x2 is the adj value, clamped between 0 and 50000, scaled against the
 * shorter side. The bounds are then inset on every side by x3, which is derived from x2.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class ChordPresetGeometry extends PresetShape {
    public ChordPresetGeometry(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        // The upper bound of 50000 keeps the corner size tied to at most half of the shorter side
        // once mulDiv divides by 100000.
        double adj = clamp(0.0, getAdjustValues().getValue("adj"), 50000.0);
        double x2 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj, 100000.0);
        // y2 is measured along the width and y3 along the height: they are the far-edge
        // coordinates where the right and bottom corners begin.
        double y2 = addSub(getContext().getSize().getWidth(), 0.0, x2);
        double y3 = addSub(getContext().getSize().getHeight(), 0.0, x2);
        double x3 = mulDiv(x2, 70711.0, 100000.0);
        double x4 = addSub(getContext().getSize().getWidth(), 0.0, x3);
        double y4 = addSub(getContext().getSize().getHeight(), 0.0, x3);

        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0, x2);
        // Each curveTo continues from the current point, and the four calls differ only in start
        // angle, so they must stay in this order between the edges.
        path.curveTo(x2, x2, 5400000.0, -5400000.0);
        path.lineTo(y2, 0.0);
        path.curveTo(x2, x2, 10800000.0, -5400000.0);
        path.lineTo(getContext().getSize().getWidth(), y3);
        path.curveTo(x2, x2, 16200000.0, -5400000.0);
        path.lineTo(x2, getContext().getSize().getHeight());
        path.curveTo(x2, x2, 0.0, -5400000.0);
        path.closeFigure();
        path.setBounds(new Bounds(x3, x3, x4, y4));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection adjustValues) {
        adjustValues.addValue("adj", 16667.0);
    }
}
