/*
 * Builds a closed full-size rectangle, a separate vertical line through the full height at x1, and
 * an open four-point polyline, all from eight unclamped adjust values read per 100000 of the width
 * or height.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ShapeGeometryOcto extends PresetGeometry {

    public ShapeGeometryOcto(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        double y1 = this.mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj1"), 100000.0D);
        double x1 = this.mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj2"), 100000.0D);
        double y2 = this.mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj3"), 100000.0D);
        double x2 = this.mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj4"), 100000.0D);
        double y3 = this.mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj5"), 100000.0D);
        double x3 = this.mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj6"), 100000.0D);
        double y4 = this.mulDiv(this.getContext().getSize().getHeight(), this.getAdjustValues().getValue("adj7"), 100000.0D);
        double x4 = this.mulDiv(this.getContext().getSize().getWidth(), this.getAdjustValues().getValue("adj8"), 100000.0D);
        PathGeometry path = new PathGeometry(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, false);
        path.moveTo(0.0D, 0.0D);
        path.lineTo(this.getContext().getSize().getWidth(), 0.0D);
        path.lineTo(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight());
        path.lineTo(0.0D, this.getContext().getSize().getHeight());
        path.closeFigure();
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
        // x1 from adj2 both places the vertical line and starts the polyline, so the two move
        // together.
        path.moveTo(x1, 0.0D);
        path.lineTo(x1, this.getContext().getSize().getHeight());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 5, false, true);
        // With the defaults on 200 by 100 the polyline runs (-16.67, 18.75), (-33.33, 18.75),
        // (-33.33, 100), (-16.67, 112.96), and the vertical line sits at x = -16.67, outside the
        // rectangle.
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.lineTo(x4, y4);
        // Bounds stay the full rectangle even when points fall outside it.
        path.setBounds(new Bounds(0.0D, 0.0D, this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight()));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter defaults) {
        defaults.addValue("adj1", 18750.0D);
        defaults.addValue("adj2", -8333.0D);
        defaults.addValue("adj3", 18750.0D);
        defaults.addValue("adj4", -16667.0D);
        defaults.addValue("adj5", 100000.0D);
        defaults.addValue("adj6", -16667.0D);
        defaults.addValue("adj7", 112963.0D);
        defaults.addValue("adj8", -8333.0D);
    }
}
