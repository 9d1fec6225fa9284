/*
 * Builds a closed four-point outline from one adjust value applied to both width and height, with
 * bounds set at the midpoints between those cuts and the far edges.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

public class ShapeGeometryDual extends PresetGeometry {

    public ShapeGeometryDual(ShapeContext context) {
        super(context);
    }

    @Override
    public PathGeometry buildPath() {
        // With the default 50000 on a 200 by 100 box, x1 = 100 and y1 = 50, and x3 and y3 come out
        // as the midpoints 150 and 75 used for the bounds.
        double adj = this.clamp(0, this.getAdjustValues().getValue("adj"), 100000);
        double x1 = this.mulDiv(this.getContext().getSize().getWidth(), adj, 100000);
        this.mulDiv(x1, 1.0D, 2.0D);
        double x3 = this.addDiv(x1, this.getContext().getSize().getWidth(), 2);
        double y1 = this.mulDiv(this.getContext().getSize().getHeight(), adj, 100000);
        this.mulDiv(y1, 1.0D, 2.0D);
        double y3 = this.addDiv(y1, this.getContext().getSize().getHeight(), 2);
        PathGeometry path = new PathGeometry(this.getContext());
        path.addFigure(this.getContext().getSize().getWidth(), this.getContext().getSize().getHeight(), 0, false, true);
        path.moveTo(0.0D, y1);
        path.lineTo(x1, 0.0D);
        path.lineTo(this.getContext().getSize().getWidth(), 0.0D);
        path.lineTo(0.0D, this.getContext().getSize().getHeight());
        path.closeFigure();
        path.setBounds(new Bounds(0.0D, 0.0D, x3, y3));
        return path;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter defaults) {
        defaults.addValue("adj", 50000.0D);
    }
}
