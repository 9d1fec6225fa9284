/*
 * Builds a band whose top and bottom edges are each two cubic segments, controlled by two adjust
 * values. adj1 sets how far the edges sit from the top and bottom and how deep they swing; adj2
 * skews the band sideways. The top wave runs left to right, a line drops to the bottom wave, which
 * runs right to left, and closeFigure joins the ends. The bounds keep text within the horizontal
 * span that both edges cover.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Preset path of a band whose top and bottom edges are waves.
 */
public class DoubleWave extends PresetGeometry {

    public DoubleWave(ShapeContext sp) {
        super(sp);
    }

    @Override
    public GeometryPath buildPath() {
        // adj1 is clamped to 0..12500 and adj2 to -10000..10000; the defaults 6250 and 0 fall
        // inside.
        double shd1 = clamp(0, getAdjustValues().getValue("adj1"), 12500);
        double clmp1At = clamp(-10000, getAdjustValues().getValue("adj2"), 10000);
        double userh = mulDiv(getContext().getSize().getHeight(), shd1, 100000);
        // gd2 is the control-point offset. adjY and adjY1 put controls on opposite sides of the
        // top baseline userh, and adjY4 and adjY5 do the same around the bottom baseline adjY2,
        // giving each segment an S swing.
        double gd2 = mulDiv(userh, 10, 3);
        double adjY = addSub(userh, 0, gd2);
        double adjY1 = addSub(userh, gd2, 0);
        double adjY2 = addSub(getContext().getSize().getHeight(), 0, userh);
        double adjY4 = addSub(adjY2, 0, gd2);
        double adjY5 = addSub(adjY2, gd2, 0);
        double userw = mulDiv(getContext().getSize().getWidth(), clmp1At, 100000);
        double dx2 = mulDiv(getContext().getSize().getWidth(), clmp1At, 50000);
        double xAdj = MathUtil.abs(userw);
        // Both calls test dx2 with their last two arguments swapped, so exactly one of gd3 and gd4
        // takes dx2 and the other takes zero; when dx2 is zero, both are zero.
        double gd3 = selectByPositive(dx2, 0, dx2);
        // The top edge spans xAdj1 to xAdj2 and the bottom edge spans xAdj6 to xAdj7. gd3 and gd4
        // enter these ends in opposite roles, so the skew shifts the top and bottom ends in
        // opposite directions.
        double xAdj1 = addSub(0, 0, gd3);
        double gd4 = selectByPositive(dx2, dx2, 0);
        double xAdj2 = addSub(getContext().getSize().getWidth(), 0, gd4);
        // gd6 and gd7 are fractional steps for the control points' x. gd8 is where the two top
        // segments meet, and gd9 plays the same role on the bottom edge.
        double gd6 = addDiv(gd3, xAdj2, 6);
        double xAdj3 = addSub(xAdj1, gd6, 0);
        double gd7 = addDiv(gd3, xAdj2, 3);
        double xAdj4 = addSub(xAdj1, gd7, 0);
        double gd8 = addDiv(xAdj1, xAdj2, 2);
        double xAdj5 = addSub(gd8, gd6, 0);
        double gd17 = addDiv(xAdj5, xAdj2, 2);
        double xAdj6 = addSub(0, gd4, 0);
        double xAdj7 = addSub(getContext().getSize().getWidth(), gd3, 0);
        double xAdj8 = addSub(xAdj6, gd6, 0);
        double xAdj9 = addSub(xAdj6, gd7, 0);
        double gd9 = addDiv(xAdj6, xAdj7, 2);
        double xAdj10 = addSub(gd9, gd6, 0);
        double gd11 = addDiv(xAdj10, xAdj7, 2);
        addSub(getContext().getSize().getWidth(), 0, xAdj);
        addSub(getContext().getSize().getWidth() / 2.0, userw, 0);
        // Taking the larger left end and the smaller right end keeps the text box inside the
        // overlap of both edges.
        double gd30 = MathUtil.max(xAdj1, xAdj6);
        double gd36 = MathUtil.min(xAdj2, xAdj7);
        // The vertical text limits come from the height and shd1, so they move with the wave
        // depth.
        double adjX = mulDiv(getContext().getSize().getHeight(), shd1, 50000);
        double adjX2 = addSub(getContext().getSize().getHeight(), 0, adjX);

        GeometryPath gp = new GeometryPath(getContext());
        gp.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        gp.moveTo(xAdj1, userh);
        gp.cubicTo(new PathPoint(xAdj3, adjY), new PathPoint(xAdj4, adjY1), new PathPoint(gd8, userh));
        gp.cubicTo(new PathPoint(xAdj5, adjY), new PathPoint(gd17, adjY1), new PathPoint(xAdj2, userh));
        gp.lineTo(xAdj7, adjY2);
        gp.cubicTo(new PathPoint(gd11, adjY5), new PathPoint(xAdj10, adjY4), new PathPoint(gd9, adjY2));
        gp.cubicTo(new PathPoint(xAdj9, adjY5), new PathPoint(xAdj8, adjY4), new PathPoint(xAdj6, adjY2));
        gp.closeFigure();
        gp.setBounds(new Bounds(gd30, adjX, gd36, adjX2));

        return gp;
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj1", 6250);
        setter.addValue("adj2", 0);
    }
}
