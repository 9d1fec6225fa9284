/*
 * Builds a cloud outline with three circles trailing toward a tip point set by two adjust values.
 * The tip is offset from the centre by depth and curve. The code finds a point in the tip's
 * direction, takes the vector from the tip to that point, and places the circles along it. Figures
 * come in this order: three circles, a closed outline of eleven chained arcs on a 43200 grid,
 * eleven separate arcs in mode 5, then the three circles again in mode 5.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Preset path made of a bumpy arc outline and three small circles placed along the adjusted direction.
 */
public class Ribbon extends PresetGeometry {

    public Ribbon(ShapeContext sp) {
        super(sp);
    }

    @Override
    public GeometryPath buildPath() {
        // adj1 and adj2 are not clamped, and the negative default for adj1 puts the tip left of
        // the centre.
        double depth = mulDiv(getContext().getSize().getWidth(), getAdjustValues().getValue("adj1"), 100000);
        double curve = mulDiv(getContext().getSize().getHeight(), getAdjustValues().getValue("adj2"), 100000);

        double adj1ss1 = addSub(getContext().getSize().getWidth() / 2.0, depth, 0);
        double adj2ss1 = addSub(getContext().getSize().getHeight() / 2.0, curve, 0);
        // The tip offsets give a direction, and adj1t1 and adj2t1 are reached from the centre
        // along it, scaled by half the width and half the height.
        double gdRelAdj2 = mulSinOf(getContext().getSize().getHeight() / 2.0, depth, curve);
        double gdRelAdj1 = mulCosOf(getContext().getSize().getWidth() / 2.0, depth, curve);
        double adj1ss = mulSinOf(getContext().getSize().getWidth() / 2.0, gdRelAdj2, gdRelAdj1);
        double adj2ss = mulCosOf(getContext().getSize().getHeight() / 2.0, gdRelAdj2, gdRelAdj1);
        double adj1t1 = addSub(getContext().getSize().getWidth() / 2.0, adj1ss, 0);
        double adj2t1 = addSub(getContext().getSize().getHeight() / 2.0, adj2ss, 0);
        // adj1t2 and adj2t2 form the vector from the tip to that point, and adj1t3 is its length,
        // used below to turn the vector into a direction.
        double adj1t2 = addSub(adj1t1, 0, adj1ss1);
        double adj2t2 = addSub(adj2t1, 0, adj2ss1);
        double adj1t3 = hypot3(adj1t2, adj2t2, 0);
        // wt2 is a third of the tip-to-point distance left after subtracting a 6600/21600 share of
        // the shorter side, and it spaces the circles apart.
        double wt2 = mulDiv(addSub(adj1t3, 0, mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 6600, 21600)), 1, 3);
        double hR2 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 1800, 21600);
        double wR2 = addSub(wt2, hR2, 0);
        // The middle circle's centre lies wR2 from the tip along the direction, and the larger
        // circle's centre lies wR3 from the tip.
        double x8lRt = mulDiv(wR2, adj1t2, adj1t3);
        double y8lRt = mulDiv(wR2, adj2t2, adj1t3);
        double x7lRt = addSub(x8lRt, adj1ss1, 0);
        double y7lRt = addSub(y8lRt, adj2ss1, 0);
        double wR3 = addSub(mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 4800, 21600), mulDiv(wt2, 2, 1), 0);
        double x9lRt = mulDiv(wR3, adj1t2, adj1t3);
        double y9lRt = mulDiv(wR3, adj2t2, adj1t3);
        double x6lRt = addSub(x9lRt, adj1ss1, 0);
        double y6lRt = addSub(y9lRt, adj2ss1, 0);
        // The radii hR1, wR1 and hR2 use factors 600, 1200 and 1800 over 21600 of the shorter
        // side, from the smallest circle at the tip to the largest near the outline.
        double wR1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 1200, 21600);
        double hR1 = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), 600, 21600);
        // Each moveTo x is a circle's centre plus its radius, so the full-turn arc starts and ends
        // at the circle's rightmost point.
        double rt1x17 = addSub(adj1ss1, hR1, 0);
        double rt1x11 = addSub(x7lRt, wR1, 0);
        double rt1x13 = addSub(x6lRt, hR2, 0);
        // The text bounds are fixed fractions of the width and height and ignore both adjust
        // values.
        double rt1x22 = mulDiv(getContext().getSize().getWidth(), 2977, 21600);
        double rt1y22 = mulDiv(getContext().getSize().getHeight(), 3262, 21600);
        double rt1x23 = mulDiv(getContext().getSize().getWidth(), 17087, 21600);
        double rt1y23 = mulDiv(getContext().getSize().getHeight(), 17337, 21600);

        mulDiv(getContext().getSize().getWidth(), 67, 21600);
        mulDiv(getContext().getSize().getHeight(), 21577, 21600);
        mulDiv(getContext().getSize().getWidth(), 21582, 21600);
        mulDiv(getContext().getSize().getHeight(), 1235, 21600);
        scaledAngle(depth, curve);
        GeometryPath gdPath = new GeometryPath(getContext());
        gdPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        gdPath.moveTo(rt1x17, adj2ss1);
        // A sweep of 21600000 is a full turn, so each arc returns to its start and closes the
        // circle.
        gdPath.curveTo(hR1, hR1, 0, 21600000);
        gdPath.closeFigure();
        gdPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        gdPath.moveTo(rt1x11, y7lRt);
        gdPath.curveTo(wR1, wR1, 0, 21600000);
        gdPath.closeFigure();
        gdPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        gdPath.moveTo(rt1x13, y6lRt);
        gdPath.curveTo(hR2, hR2, 0, 21600000);
        gdPath.closeFigure();
        // Each arc starts where the previous one ended, and its radii and angles are in the 43200
        // grid units.
        gdPath.addFigure(43200, 43200, 0, false, true);
        gdPath.moveTo(3900, 14370);
        gdPath.curveTo(9190, 6753, -11429249, 7426832);
        gdPath.curveTo(7267, 5333, -8646143, 5396714);
        gdPath.curveTo(5945, 4365, -8748475, 5983381);
        gdPath.curveTo(6595, 4857, -7859164, 7034504);
        gdPath.curveTo(7273, 5333, -4722533, 6541615);
        gdPath.curveTo(9220, 6775, -2776035, 7816140);
        gdPath.curveTo(7867, 5785, 37501, 6842000);
        gdPath.curveTo(9215, 6752, 1347096, 6910353);
        gdPath.curveTo(10543, 7720, 3974558, 4542661);
        gdPath.curveTo(5918, 4360, -16496525, 8804134);
        gdPath.curveTo(5945, 4345, -14809710, 9151131);
        gdPath.closeFigure();
        // Each moveTo in this figure starts a separate short arc that isn't joined to the others,
        // and the figure is not closed.
        gdPath.addFigure(43200, 43200, 5, false, true);

        gdPath.moveTo(4693, 26177);
        gdPath.curveTo(5945, 4345, 5204520, 1585770);
        gdPath.moveTo(6928, 34899);
        gdPath.curveTo(5918, 4360, 4416628, 686848);
        gdPath.moveTo(16478, 39090);
        gdPath.curveTo(9215, 6752, 8257449, 844866);
        gdPath.moveTo(28827, 34751);
        gdPath.curveTo(9215, 6752, 387196, 959901);
        gdPath.moveTo(34129, 22954);
        gdPath.curveTo(7867, 5785, -4217541, 4255042);
        gdPath.moveTo(41798, 15354);
        gdPath.curveTo(7273, 5333, 1819082, 1665090);
        gdPath.moveTo(38324, 5426);
        gdPath.curveTo(6595, 4857, -824660, 891534);
        gdPath.moveTo(29078, 3952);
        gdPath.curveTo(6595, 4857, -8950887, 1091722);
        gdPath.moveTo(22141, 4720);
        gdPath.curveTo(5945, 4365, -9809656, 1061181);
        gdPath.moveTo(14000, 5192);
        gdPath.curveTo(9190, 6753, -4002417, 739161);
        gdPath.moveTo(4127, 15789);
        gdPath.curveTo(9190, 6753, 9459261, 711490);

        // These repeat the first three circles with the same coordinates, but in figure mode 5.
        gdPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        gdPath.moveTo(rt1x17, adj2ss1);
        gdPath.curveTo(hR1, hR1, 0, 21600000);
        gdPath.closeFigure();
        gdPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        gdPath.moveTo(rt1x11, y7lRt);
        gdPath.curveTo(wR1, wR1, 0, 21600000);
        gdPath.closeFigure();
        gdPath.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 5, false, true);
        gdPath.moveTo(rt1x13, y6lRt);
        gdPath.curveTo(hR2, hR2, 0, 21600000);
        gdPath.closeFigure();

        gdPath.setBounds(new Bounds(rt1x22, rt1y22, rt1x23, rt1y23));
        return gdPath;
    }

    @Override
    public Size2 newPoint(float x, float y) {
        return new Size2(1.52 * x, 1.52 * y);
    }

    @Override
    protected void initAdjustValues(AdjustValues.AdjustValueSetter setter) {
        setter.addValue("adj1", -20833);
        setter.addValue("adj2", 62500);
    }
}
