/*
 * Builds a two-figure path sized from the shape context: a closed rectangle over the full width
 * and height, then an open segment between two points placed by four adjust values. Each adjust
 * value is passed to mulDiv with 100000 as the last argument, against the height (adj1, adj3) or
 * the width (adj2, adj4). initAdjustValues seeds the defaults that buildPath then reads by name.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ArcPresetGeometry2 extends PresetShape {
    public ArcPresetGeometry2(ShapeContext context) {
        super(context);
    }

    @Override
    public GeometryPath buildPath() {
        // The defaults include negative values and one above 100000, so the segment endpoints can
        // fall outside the rectangle drawn first.
        double y1 = mulDiv(getContext().getSize().getHeight(), getAdjustValues().getValue("adj1"), 100000.0);
        double x1 = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj2"), 100000.0);
        double y2 = mulDiv(getContext().getSize().getHeight(), getAdjustValues().getValue("adj3"), 100000.0);
        double x2 = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj4"), 100000.0);

        GeometryPath path = new GeometryPath(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0, 0.0);
        path.lineTo(getContext().getSize().getWidth(), 0.0);
        path.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        path.lineTo(0.0, getContext().getSize().getHeight());
        path.closeFigure();
        // The second figure passes 5 rather than 0 as its third argument, so it is set up
        // differently from the rectangle figure.
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        // Bounds cover only the rectangle; segment endpoints outside it are not included.
        path.setBounds(new Bounds(0, 0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustmentCollection adjustValues) {
        adjustValues.addValue("adj1", 18750.0);
        adjustValues.addValue("adj2", -8333.0);
        adjustValues.addValue("adj3", 112500.0);
        adjustValues.addValue("adj4", -38333.0);
    }
}
