/*
 * Builds a curved block arrow that follows an ellipse from a start angle to an arrowhead. adj1
 * sets shaft thickness, adj2 the head's sweep, adj3 the angle of the head's base, adj4 the start
 * angle and adj5 the head size. buildPath derives outer, inner and middle ellipses and places the
 * head. It then intersects the head's base line with the outer and inner ellipses and traces one
 * closed figure, with text bounds taken from the outer ellipse.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class FiveAdjustShape  extends PresetGeometry {
    @Override
    protected void initAdjustValues(PresetGeometryBase.AdjustmentCollection result)
	{
		result.addValue("adj1", 12500);
		result.addValue("adj2", 1142319);
		result.addValue("adj3", 20457681);
		result.addValue("adj4", 10800000);
		result.addValue("adj5", 12500);
	}

    @Override
    public PathGeometry buildPath()
	{
        // adj5 is clamped first because it caps adj1: the shaft may be at most twice the head
        // size. Angles are in 60000ths of a degree, so 2.16E07 is a full turn and the angle clamps
        // stay just below it.
        double a5 = clamp(0.0, getAdjustValues().getValue("adj5"), 25000.0);
        double maxAdj1 = mulDiv(a5, 2.0, 1.0);
        double a1 = clamp(0.0, getAdjustValues().getValue("adj1"), maxAdj1);
        double endAngle = clamp(1.0, getAdjustValues().getValue("adj3"), 2.1599999E07);
        double startAngle = clamp(0.0, getAdjustValues().getValue("adj4"), 2.1599999E07);
        double thickness = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), a1,
                100000.0);
        double headThickness = mulDiv(MathUtil.min(getContext().getSize().getHeight(), getContext().getSize().getWidth()), a5,
                100000.0);
        double halfThickness = mulDiv(thickness, 1.0, 2.0);
        // Outer (1), inner (2) and middle (3) radii; e.g. w = h = 200 with defaults gives
        // thickness = headThickness = 25, rw1 = 100 + 12.5 - 25 = 87.5, rw2 = 62.5, rw3 = 75.
        double rw1 = addSub(getContext().getSize().getWidth() / 2.0, halfThickness, headThickness);
        double rh1 = addSub(getContext().getSize().getHeight() / 2.0, halfThickness, headThickness);
        double rw2 = addSub(rw1, 0.0, thickness);
        double rh2 = addSub(rh1, 0.0, thickness);
        double rw3 = addSub(rw2, halfThickness, 0.0);
        double rh3 = addSub(rh2, halfThickness, 0.0);

        // point on the middle arc at the end angle
        double wtH = mulSin(rw3, endAngle);
        double htH = mulCos(rh3, endAngle);
        // Feeding rw*sin and rh*cos through the atan2 helpers yields the ellipse point whose
        // direction from the center is the given angle, not a parametric angle; the same pattern
        // is used for A and E.
        double dxH = mulCosAtan2(rw3, htH, wtH);
        double dyH = mulSinAtan2(rh3, htH, wtH);
        double xH = addSub(getContext().getSize().getWidth() / 2.0, dxH, 0.0);
        double yH = addSub(getContext().getSize().getHeight() / 2.0, dyH, 0.0);
        // rI, the smaller inner radius, is the circle the inner ellipse is scaled to in the
        // intersection math below.
        double rI = MathUtil.min(rw2, rh2);
        double u1 = mulDiv(dxH, dxH, 1.0);
        double u2 = mulDiv(dyH, dyH, 1.0);
        double u3 = mulDiv(rI, rI, 1.0);
        double u4 = addSub(u1, 0.0, u3);
        // baseAngle is derived from the head-base offset (dxH, dyH) and rI, and its angular
        // distance from endAngle becomes the upper limit for adj2.
        double baseAngle = atan2(1.0,
                addDiv(1.0,
                MathUtil.sqrt(addSub(1.0, 0.0,
                mulDiv(mulDiv(u4, addSub(u2, 0.0, u3), u1), 1.0, u2))), mulDiv(mulDiv(u4, 1.0, dxH), 1.0, dyH)));
        // A non-positive angle gets a full turn added, so 0 becomes 2.16E07; positiveDelta is the
        // sweep from endAngle to baseAngle, and maxAdj2 folds it the shorter way round by
        // subtracting a full turn above a half turn and taking the absolute value.
        double angleDelta = addSub(selectByPositive(baseAngle, baseAngle, addSub(baseAngle, 2.16E07, 0.0)), 0.0, endAngle);
        double positiveDelta = selectByPositive(angleDelta, angleDelta, addSub(angleDelta, 2.16E07, 0.0));
        double maxAdj2 = MathUtil.abs(selectByPositive(addSub(positiveDelta, 0.0, 1.08E07),
                addSub(positiveDelta, 0.0, 2.16E07), positiveDelta));
        // The tip lies adj2 past the head's base, with adj2 clamped to 0..maxAdj2.
        double arrowAngle = addSub(endAngle, clamp(0.0, getAdjustValues().getValue("adj2"), maxAdj2), 0.0);

        // arrow tip
        double wtA = mulSin(rw3, arrowAngle);
        double htA = mulCos(rh3, arrowAngle);
        double dxA = mulCosAtan2(rw3, htA, wtA);
        double dyA = mulSinAtan2(rh3, htA, wtA);
        double xA = addSub(getContext().getSize().getWidth() / 2.0, dxA, 0.0);
        double yA = addSub(getContext().getSize().getHeight() / 2.0, dyA, 0.0);

        // start point on the outer arc
        double wtE = mulSin(rw1, startAngle);
        double htE = mulCos(rh1, startAngle);
        double dxE = mulCosAtan2(rw1, htE, wtE);
        double dyE = mulSinAtan2(rh1, htE, wtE);
        double xE = addSub(getContext().getSize().getWidth() / 2.0, dxE, 0.0);
        double yE = addSub(getContext().getSize().getHeight() / 2.0, dyE, 0.0);

        // arrow head base points
        double dxG = mulCos(headThickness, arrowAngle);
        double dyG = mulSin(headThickness, arrowAngle);
        // G and B sit headThickness either side of H along the arrowAngle direction; sx and sy
        // then make both relative to the center.
        double xG = addSub(xH, dxG, 0.0);
        double yG = addSub(yH, dyG, 0.0);
        double dxB = mulCos(headThickness, arrowAngle);
        double dyB = mulSin(headThickness, arrowAngle);
        double xB = addSub(xH, 0.0, dxB);
        double yB = addSub(yH, 0.0, dyB);
        double sx1 = addSub(xB, 0.0, getContext().getSize().getWidth() / 2.0);
        double sy1 = addSub(yB, 0.0, getContext().getSize().getHeight() / 2.0);
        double sx2 = addSub(xG, 0.0, getContext().getSize().getWidth() / 2.0);
        double sy2 = addSub(yG, 0.0, getContext().getSize().getHeight() / 2.0);

        // intersection of the head base line with the outer arc
        double rO = MathUtil.min(rw1, rh1);
        double x1O = mulDiv(sx1, rO, rw1);
        double y1O = mulDiv(sy1, rO, rh1);
        double x2O = mulDiv(sx2, rO, rw1);
        double y2O = mulDiv(sy2, rO, rh1);
        double dxO = addSub(x2O, 0.0, x1O);
        double dyO = addSub(y2O, 0.0, y1O);
        double dO = modulus(dxO, dyO, 0.0);
        double q1O = addSub(mulDiv(x1O, y2O, 1.0), 0.0, mulDiv(x2O, y1O, 1.0));
        double q2O = mulDiv(rO, rO, 1.0);
        double q3O = mulDiv(dO, dO, 1.0);
        double q5O = MathUtil.sqrt(MathUtil.max(addSub(mulDiv(q2O,
                q3O, 1.0), 0.0, mulDiv(q1O, q1O, 1.0)), 0.0));
        // dySign is -1 for negative dyO and 1 otherwise, zero included; the inner intersection
        // reuses it.
        double dySign = selectByPositive(mulDiv(dyO, -1.0, 1.0), -1.0, 1.0);
        double qx1O = mulDiv(mulDiv(dySign, dxO, 1.0), q5O, 1.0);
        double qx2O = mulDiv(q1O, dyO, 1.0);
        double xC1O = addDiv(qx2O, qx1O, q3O);
        double xC2O = mulDiv(addSub(qx2O, 0.0, qx1O), 1.0, q3O);
        double qy1O = mulDiv(MathUtil.abs(dyO), q5O, 1.0);
        double qy2O = mulDiv(q1O, dxO, -1.0);
        double yC1O = addDiv(qy2O, qy1O, q3O);
        double yC2O = mulDiv(addSub(qy2O, 0.0, qy1O), 1.0, q3O);
        double sdx1O = addSub(x2O, 0.0, xC1O);
        double sdx2O = addSub(x2O, 0.0, xC2O);
        double sdy1O = addSub(y2O, 0.0, yC1O);
        double sdy2O = addSub(y2O, 0.0, yC2O);
        double sd1O = modulus(sdx1O, sdy1O, 0.0);
        // Of the two candidates the one nearer G (x2O, y2O) is kept: sdelO is the second distance
        // minus the first, so a positive value picks candidate 1.
        double sdelO = addSub(modulus(sdx2O, sdy2O, 0.0), 0.0, sd1O);
        double xCxO = selectByPositive(sdelO, xC1O, xC2O);
        double yCyO = selectByPositive(sdelO, yC1O, yC2O);
        double dxOuter = mulDiv(xCxO, rw1, rO);
        double dyOuter = mulDiv(yCyO, rh1, rO);
        double xOuter = addSub(getContext().getSize().getWidth() / 2.0, dxOuter, 0.0);
        double yOuter = addSub(getContext().getSize().getHeight() / 2.0, dyOuter, 0.0);

        // intersection of the head base line with the inner arc
        double x1I = mulDiv(sx1, rI, rw2);
        double y1I = mulDiv(sy1, rI, rh2);
        double x2I = mulDiv(sx2, rI, rw2);
        double y2I = mulDiv(sy2, rI, rh2);
        double dxI = addSub(x2I, 0.0, x1I);
        double dyI = addSub(y2I, 0.0, y1I);
        double dI = modulus(dxI, dyI, 0.0);
        double q1I = addSub(mulDiv(x1I, y2I, 1.0), 0.0, mulDiv(x2I, y1I, 1.0));
        double q2I = mulDiv(rI, rI, 1.0);
        double q3I = mulDiv(dI, dI, 1.0);
        double q5I = MathUtil.sqrt(MathUtil.max(addSub(mulDiv(q2I,
                q3I, 1.0), 0.0, mulDiv(q1I, q1I, 1.0)), 0.0));
        double qx1I = mulDiv(mulDiv(dySign, dxI, 1.0), q5I, 1.0);
        double qx2I = mulDiv(q1I, dyI, 1.0);
        double xC1I = addDiv(qx2I, qx1I, q3I);
        double xC2I = mulDiv(addSub(qx2I, 0.0, qx1I), 1.0, q3I);
        double qy1I = mulDiv(MathUtil.abs(dyI), q5I, 1.0);
        double qy2I = mulDiv(q1I, dxI, -1.0);
        double yC1I = addDiv(qy2I, qy1I, q3I);
        double yC2I = mulDiv(addSub(qy2I, 0.0, qy1I), 1.0, q3I);
        // Unlike the outer case, the inner intersection keeps the candidate nearer B (x1I, y1I).
        double sdx1I = addSub(x1I, 0.0, xC1I);
        double sdx2I = addSub(x1I, 0.0, xC2I);
        double sdy1I = addSub(y1I, 0.0, yC1I);
        double sdy2I = addSub(y1I, 0.0, yC2I);
        double sd1I = modulus(sdx1I, sdy1I, 0.0);
        double sdelI = addSub(modulus(sdx2I, sdy2I, 0.0), 0.0, sd1I);
        double xCxI = selectByPositive(sdelI, xC1I, xC2I);
        double yCyI = selectByPositive(sdelI, yC1I, yC2I);
        double dxInner = mulDiv(xCxI, rw2, rI);
        double dyInner = mulDiv(yCyI, rh2, rI);
        double xInner = addSub(getContext().getSize().getWidth() / 2.0, dxInner, 0.0);
        double yInner = addSub(getContext().getSize().getHeight() / 2.0, dyInner, 0.0);

        double rawInnerAngle = atan2(dxInner, dyInner);
        // innerSweep runs from innerAngle back to startAngle; a positive raw value has a full turn
        // subtracted, so the inner arc is always traced with a sweep of zero or less.
        double innerAngle = selectByPositive(rawInnerAngle, rawInnerAngle, addSub(rawInnerAngle, 2.16E07, 0.0));
        double innerSweepRaw = addSub(startAngle, 0.0, innerAngle);
        double innerSweep = selectByPositive(innerSweepRaw, addSub(innerSweepRaw, 0.0, 2.16E07), innerSweepRaw);
        // When half the gap between the two intersections exceeds headThickness the head corners
        // sit on the intersections; otherwise, equality included, they sit on G and B.
        double headOffset = addSub(mulDiv(modulus(addSub(xOuter, 0.0, xInner), addSub(yOuter, 0.0, yInner), 0.0), 1.0, 2.0),
                0.0, headThickness);
        double headCornerX1 = selectByPositive(headOffset, xOuter, xG);
        double headCornerY1 = selectByPositive(headOffset, yOuter, yG);
        double headCornerX2 = selectByPositive(headOffset, xInner, xB);
        double headCornerY2 = selectByPositive(headOffset, yInner, yB);
        double rawOuterAngle = atan2(dxOuter, dyOuter);
        // The outer sweep from startAngle to the outer intersection is made positive by adding a
        // full turn when it is zero or less.
        double outerSweepRaw = addSub(selectByPositive(rawOuterAngle, rawOuterAngle, addSub(rawOuterAngle, 2.16E07, 0.0)),
                0.0, startAngle);
        double outerSweep = selectByPositive(outerSweepRaw, outerSweepRaw, addSub(outerSweepRaw, 2.16E07, 0.0));
        double wtC = mulSin(rw3, startAngle);
        double htC = mulCos(rh3, startAngle);
        double dxC = mulCosAtan2(rw3, htC, wtC);
        double dyC = mulSinAtan2(rh3, htC, wtC);
        addSub(getContext().getSize().getWidth() / 2.0, dxC, 0.0);
        addSub(getContext().getSize().getHeight() / 2.0, dyC, 0.0);
        addSub(startAngle, 0.0, 5.4E06);
        addSub(arrowAngle, 5.4E06, 0.0);
        addSub(arrowAngle, 1.08E07, 0.0);

        // text bounds
        double boundsDx = mulCos(rw1, 2.7E06);
        double boundsDy = mulSin(rh1, 2.7E06);
        double left = addSub(getContext().getSize().getWidth() / 2.0, 0.0, boundsDx);
        double right = addSub(getContext().getSize().getWidth() / 2.0, boundsDx, 0.0);
        double top = addSub(getContext().getSize().getHeight() / 2.0, 0.0, boundsDy);
        double bottom = addSub(getContext().getSize().getHeight() / 2.0, boundsDy, 0.0);

        PathGeometry path = new PathGeometry(getContext());
        path.addFigure(getContext().getSize().getWidth(), getContext().getSize().getHeight(), 0, false, true);
        // The figure runs from E along the outer arc, across the head through tip A, to the inner
        // intersection, back along the inner arc, and closes to E.
        path.moveTo(xE, yE);
        path.curveTo(rh1, rw1, startAngle, outerSweep);
        path.lineTo(headCornerX1, headCornerY1);
        path.lineTo(xA, yA);
        path.lineTo(headCornerX2, headCornerY2);
        path.lineTo(xInner, yInner);
        path.curveTo(rh2, rw2, innerAngle, innerSweep);
        path.closeFigure();
        path.setBounds(new Bounds(left, top, right, bottom));
        return path;
    }

    public FiveAdjustShape(ShapeContext context)
	{
		super(context);
    }
}
