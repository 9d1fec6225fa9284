/*
 * Traces an open line from the top-left corner along the top edge to x adj, down to the bottom,
 * then across to the bottom-right corner.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Open, stroke-only path of three segments with the vertical segment at the adjusted x position.
 */
public class Trapezoid extends PresetGeometry {

    public Trapezoid(ShapeContext sp) {
        super(sp);
    }

    @Override
    public GeometryPath buildPath() {
        // adj1 is read without clamping, so whatever value is stored sets the vertical segment's
        // x; the default 50000 is the midpoint of the usual 0 to 100000 adjust range.
        double adj = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj1"), 100000);

        GeometryPath gp = new GeometryPath(getContext());
        gp.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        gp.moveTo(0, 0);
        gp.lineTo(adj, 0);
        gp.lineTo(adj, getContext().getSize().getHeight());
        gp.lineTo(getContext().getSize().getWidth(), getContext().getSize().getHeight());
        // The bounds cover the full width and height, whatever the value of adj.
        gp.setBounds(new Bounds(0, 0, getContext().getSize().getWidth(), getContext().getSize().getHeight()));

        return gp;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj1", 50000);
    }
}
