/*
 * Builds a six-pointed star as a 12-vertex outline that alternates outer tips and inner corners,
 * starting at the upper-left tip. adj sets how far the inner corners sit from the centre, and hf
 * scales the horizontal reach. The text bounds span the inner corners.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
 * Preset path of a six-pointed star.
 */
public class Hexagon2 extends PresetGeometry {

    public Hexagon2(ShapeContext sp) {
        super(sp);
    }

    @Override
    public GeometryPath buildPath() {
        // adj is clamped to 0..50000, with default 28868 inside that range, while hf is used
        // without clamping.
        double shd2 = clamp(0, getAdjustValues().getValue("adj"), 50000);
        double adjY = mulDiv(getContext().getSize().getWidth() / 2.0, getAdjustValues().getValue("hf"), 100000);
        // vf places the four side tips: hd3 on the left and hd32 on the right, at heights h/4 and
        // g33.
        double vf = mulSinAngle(adjY, 1800000);
        double hd3 = addSub(getContext().getSize().getWidth() / 2.0, 0, vf);
        double hd32 = addSub(getContext().getSize().getWidth() / 2.0, vf, 0);
        double g33 = addSub(getContext().getSize().getHeight() / 2.0, getContext().getSize().getHeight() / 4.0, 0);
        // x1 and y1 are the inner ring's horizontal and vertical reach. adjX and adjX2 are the
        // inner corners on the horizontal centre line, and shadAdj and shadAdj2 use half of x1 for
        // the four slanted inner corners at hd6 and hd62.
        double x1 = mulDiv(adjY, shd2, 50000);
        double y1 = mulDiv(getContext().getSize().getHeight() / 2.0, shd2, 50000);
        double shd22 = mulDiv(x1, 1, 2);
        double adjX = addSub(getContext().getSize().getWidth() / 2.0, 0, x1);
        double shadAdj = addSub(getContext().getSize().getWidth() / 2.0, 0, shd22);
        double shadAdj2 = addSub(getContext().getSize().getWidth() / 2.0, shd22, 0);
        double adjX2 = addSub(getContext().getSize().getWidth() / 2.0, x1, 0);
        double vc = mulCosAngle(y1, 3600000);
        double hd6 = addSub(getContext().getSize().getHeight() / 2.0, 0, vc);
        double hd62 = addSub(getContext().getSize().getHeight() / 2.0, vc, 0);
        addSub(getContext().getSize().getHeight() / 2.0, 0, y1);

        GeometryPath gp = new GeometryPath(getContext());
        gp.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        // Vertices alternate outer tip and inner corner, so the top tip (w/2, 0) and bottom tip
        // (w/2, h) each sit between two slanted inner corners.
        gp.moveTo(hd3, getContext().getSize().getHeight() / 4.0);
        gp.lineTo(shadAdj, hd6);
        gp.lineTo(getContext().getSize().getWidth() / 2.0, 0);
        gp.lineTo(shadAdj2, hd6);
        gp.lineTo(hd32, getContext().getSize().getHeight() / 4.0);
        gp.lineTo(adjX2, getContext().getSize().getHeight() / 2.0);
        gp.lineTo(hd32, g33);
        gp.lineTo(shadAdj2, hd62);
        gp.lineTo(getContext().getSize().getWidth() / 2.0, getContext().getSize().getHeight());
        gp.lineTo(shadAdj, hd62);
        gp.lineTo(hd3, g33);
        gp.lineTo(adjX, getContext().getSize().getHeight() / 2.0);
        gp.closeFigure();
        // The bounds take the inner corners' extremes, so text stays within their bounding box.
        gp.setBounds(new Bounds(adjX, hd6, adjX2, hd62));

        return gp;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj", 28868);
        setter.addValue("hf", 115470);
    }
}
