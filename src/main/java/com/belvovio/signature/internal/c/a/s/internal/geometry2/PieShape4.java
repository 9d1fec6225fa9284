/*
 * Builds a left-pointing arrow outline from two adjustment values. adj1 sets the shaft thickness
 * relative to height, and adj2 sets the head length relative to the shorter side. buildPath clamps
 * both values, derives the shaft edges and head base, draws one closed seven-point figure and sets
 * bounds from the derived points.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.lib.office.drawing.ms.System.MathUtil;

public class PieShape4 extends PresetShape {
    public PieShape4(ShapeContext context) {
        super(context);
    }

    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection adjustments) {
        adjustments.addValue("adj1", 50000.0D);
        adjustments.addValue("adj2", 50000.0D);
    }

    @Override
    public GeometryPath buildPath() {
        // Local adj1 is the upper limit for adj2, equal to 100000 times the width over the shorter
        // side, so the head base never passes the right edge. adj1Value is clamped to 0 to 100000.
        double adj1 = mulDiv(100000.0D, getContext().getSize().getWidth(), MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()));
        double adj1Value = clamp(0.0D, getAdjustments().getValue("adj1"), 100000.0D);
        double adj2Value = clamp(0.0D, getAdjustments().getValue("adj2"), adj1);
        double y1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), adj2Value, 100000.0D);
        // y2 equals y1 and is the horizontal position of the head base.
        double y2 = addSub(0.0D, y1, 0.0D);
        // For a 200 by 100 size with defaults, the limit is 200000, y1 is 50 and adj3 is 25. The
        // shaft then runs from x2 = 25 to x1 = 75, and x3 = 50 - 25*50/50 = 25.
        double adj3 = mulDiv(getContext().getSize().getHeight(), adj1Value, 200000.0D);
        double x2 = addSub(getContext().getSize().getHeight() / 2.0D, 0.0D, adj3);
        double x1 = addSub(getContext().getSize().getHeight() / 2.0D, adj3, 0.0D);
        double x3 = addSub(y2, 0.0D, mulDiv(x2, y1, getContext().getSize().getHeight() / 2.0D));
        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0D, getContext().getSize().getHeight() / 2.0D);
        path.lineTo(y2, 0.0D);
        path.lineTo(y2, x2);
        path.lineTo(getContext().getSize().getWidth(), x2);
        path.lineTo(getContext().getSize().getWidth(), x1);
        path.lineTo(y2, x1);
        path.lineTo(y2, getContext().getSize().getHeight());
        path.closeFigure();
        // The bounds are built from x3, x2, the full width and x1, so they follow the shaft band
        // rather than the whole frame.
        path.setBounds(new RectangleF3(x3, x2, getContext().getSize().getWidth(), x1));
        return path;
    }
}
