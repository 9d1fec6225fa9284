/*
 * Builds a closed full-size rectangle plus an open three-point polyline whose points come from six
 * unclamped adjust values, each read per 100000 of the width or height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ShapeGeometryHex extends PresetGeometry {

    public ShapeGeometryHex(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // No clamp is applied, so points can leave the box: with the defaults on 200 by 100 the
        // points are (-16.67, 18.75), (-33.33, 18.75) and (-93.33, 112.5), all left of the
        // rectangle.
        double y1 = this.mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj1"), 100000.0D);
        double x1 = this.mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj2"), 100000.0D);
        double y2 = this.mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj3"), 100000.0D);
        double x2 = this.mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj4"), 100000.0D);
        double y3 = this.mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj5"), 100000.0D);
        double x3 = this.mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj6"), 100000.0D);
        PathGeometry path = new PathGeometry(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0D, 0.0D);
        path.lineTo(this.getContext().getSize().getWidth(), 0.0D);
        path.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
        path.lineTo(0.0D, this.getContext().getSize().getHeight());
        path.closeFigure();
        // This figure is never closed, and the bounds stay the full rectangle however far the
        // polyline reaches.
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.setBounds(new Bounds(0.0D, 0.0D, this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter defaults) {
        defaults.addValue("adj1", 18750.0D);
        defaults.addValue("adj2", -8333.0D);
        defaults.addValue("adj3", 18750.0D);
        defaults.addValue("adj4", -16667.0D);
        defaults.addValue("adj5", 112500.0D);
        defaults.addValue("adj6", -46667.0D);
    }
}
