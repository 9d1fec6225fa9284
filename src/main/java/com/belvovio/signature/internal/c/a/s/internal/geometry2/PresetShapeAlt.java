/*
 * Builds a curved arrow: a band following an ellipse centred in the extent, running from a start
 * angle to an arrow head near an end angle. buildPath reads five adjust values (adj1 band
 * thickness, adj5 head size, adj3 and adj4 the end and start angles, adj2 how far the point trails
 * the end angle), derives outer, middle and inner ellipses, then intersects the head's base with
 * the outer and inner ellipses so band and head meet. The figure runs from the outer start point
 * across to the inner ellipse, along an inner arc to the head, through its point, and back along
 * an outer arc; initAdjustValues supplies the defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class PresetShapeAlt extends PresetShape {

	public PresetShapeAlt(ShapeContext context) {
		super(context);
	}

	@Override
	public GeometryPath buildPath() {
		// Head size is capped at 25000, and thickness at twice the head-size value, so the band
		// can never be wider than the head's base of 2 * headSize.
		double headSizeAdj = clamp(0.0, getAdjustValues().getValue("adj5"), 25000.0);
		double maxThicknessAdj = mulDiv(headSizeAdj, 2.0, 1.0);
		double thicknessAdj = clamp(0.0, getAdjustValues().getValue("adj1"), maxThicknessAdj);
		// endAngle's lower limit of 1 keeps it off zero; both angles stay below 2.16E07, the value
		// added later to wrap negative angles.
		double endAngle = clamp(1.0, getAdjustValues().getValue("adj3"), 2.1599999E07);
		double startAngle = clamp(0.0, getAdjustValues().getValue("adj4"), 2.1599999E07);
		// Both lengths scale with the shorter side; for a 200 x 100 extent with adj1 = adj5 =
		// 12500, thickness = 100 * 12500 / 100000 = 12.5 and headSize = 12.5.
		double thickness = mulDiv(MathUtil.min(getContext().getExtent().getHeight(), getContext().getExtent().getWidth()), thicknessAdj,
				100000.0);
		double headSize = mulDiv(MathUtil.min(getContext().getExtent().getHeight(), getContext().getExtent().getWidth()), headSizeAdj,
				100000.0);
		double halfThickness = mulDiv(thickness, 1.0, 2.0);
		// The outer edge sits headSize minus half the thickness inside the extent, leaving room
		// for the head; continuing the example, outerRadiusX = 100 + 6.25 - 12.5 = 93.75,
		// innerRadiusX = 81.25, middleRadiusX = 87.5, and vertically 43.75, 31.25 and 37.5.
		double outerRadiusX = addSub(getContext().getExtent().getWidth() / 2.0, halfThickness, headSize);
		double outerRadiusY = addSub(getContext().getExtent().getHeight() / 2.0, halfThickness, headSize);
		double innerRadiusX = addSub(outerRadiusX, 0.0, thickness);
		double innerRadiusY = addSub(outerRadiusY, 0.0, thickness);
		double middleRadiusX = addSub(innerRadiusX, halfThickness, 0.0);
		double middleRadiusY = addSub(innerRadiusY, halfThickness, 0.0);
		// The sin/cos pair fed through cosAtan2/sinAtan2 gives the offset of the point on the
		// middle ellipse in the endAngle direction, which becomes the head centre headX/headY.
		double endSin = sin(middleRadiusX, endAngle);
		double endCos = cos(middleRadiusY, endAngle);
		double headDx = cosAtan2(middleRadiusX, endCos, endSin);
		double headDy = sinAtan2(middleRadiusY, endCos, endSin);
		double headX = addSub(getContext().getExtent().getWidth() / 2.0, headDx, 0.0);
		double headY = addSub(getContext().getExtent().getHeight() / 2.0, headDy, 0.0);
		double innerRadius = MathUtil.min(innerRadiusX, innerRadiusY);
		double headDxSquared = mulDiv(headDx, headDx, 1.0);
		double headDySquared = mulDiv(headDy, headDy, 1.0);
		double innerRadiusSquared = mulDiv(innerRadius, innerRadius, 1.0);
		double headDxSquaredDiff = addSub(headDxSquared, 0.0, innerRadiusSquared);
		// tangentAngle combines the squared head-centre offsets with the squared inner radius; it
		// is used only to cap, below, how far the point may trail endAngle.
		double tangentAngle = atan2(1.0,
				addDiv(1.0,
				MathUtil.sqrt(addSub(1.0, 0.0,
				mulDiv(mulDiv(headDxSquaredDiff, addSub(headDySquared, 0.0, innerRadiusSquared), headDxSquared), 1.0, headDySquared))), mulDiv(mulDiv(headDxSquaredDiff, 1.0, headDx), 1.0, headDy)));
		// ifElse(x, a, b) picks a for positive x and b otherwise, so this adds 2.16E07 once to a
		// negative angle before endAngle is subtracted.
		double angleFromEnd = addSub(ifElse(tangentAngle, tangentAngle, addSub(tangentAngle, 2.16E07, 0.0)), 0.0, endAngle);
		double positiveAngleFromEnd = ifElse(angleFromEnd, angleFromEnd, addSub(angleFromEnd, 2.16E07, 0.0));
		// The point sits |adj2| behind endAngle (the sign of adj2 is ignored), but never further
		// than the absolute gap to tangentAngle, folded so a gap past 1.08E07 is measured the
		// other way round; with the defaults |adj2| equals adj3, so pointAngle is 0 whenever the
		// cap allows it.
		double pointAngle = addSub(endAngle,
				clamp(mulDiv(MathUtil.abs(ifElse(addSub(positiveAngleFromEnd, 0.0, 1.08E07),
				addSub(positiveAngleFromEnd, 0.0, 2.16E07), positiveAngleFromEnd)), -1.0, 1.0),
				mulDiv(MathUtil.abs(getAdjustValues().getValue("adj2")), -1.0, 1.0), 0.0), 0.0);
		double pointSin = sin(middleRadiusX, pointAngle);
		double pointCos = cos(middleRadiusY, pointAngle);
		double pointDx = cosAtan2(middleRadiusX, pointCos, pointSin);
		double pointDy = sinAtan2(middleRadiusY, pointCos, pointSin);
		double pointX = addSub(getContext().getExtent().getWidth() / 2.0, pointDx, 0.0);
		double pointY = addSub(getContext().getExtent().getHeight() / 2.0, pointDy, 0.0);
		// Start-edge corners: the same angle-to-ellipse-point step as the head centre, once on the
		// outer and once on the inner ellipse.
		double outerStartSin = sin(outerRadiusX, startAngle);
		double outerStartCos = cos(outerRadiusY, startAngle);
		double outerStartDx = cosAtan2(outerRadiusX, outerStartCos, outerStartSin);
		double outerStartDy = sinAtan2(outerRadiusY, outerStartCos, outerStartSin);
		double outerStartX = addSub(getContext().getExtent().getWidth() / 2.0, outerStartDx, 0.0);
		double outerStartY = addSub(getContext().getExtent().getHeight() / 2.0, outerStartDy, 0.0);
		double innerStartSin = sin(innerRadiusX, startAngle);
		double innerStartCos = cos(innerRadiusY, startAngle);
		double innerStartDx = cosAtan2(innerRadiusX, innerStartCos, innerStartSin);
		double innerStartDy = sinAtan2(innerRadiusY, innerStartCos, innerStartSin);
		double innerStartX = addSub(getContext().getExtent().getWidth() / 2.0, innerStartDx, 0.0);
		double innerStartY = addSub(getContext().getExtent().getHeight() / 2.0, innerStartDy, 0.0);
		// The head's base is a segment of length 2 * headSize through the head centre along
		// pointAngle; headOuter and headInner are its two ends.
		double headCosA = cos(headSize, pointAngle);
		double headSinA = sin(headSize, pointAngle);
		double headOuterX = addSub(headX, headCosA, 0.0);
		double headOuterY = addSub(headY, headSinA, 0.0);
		double headCosB = cos(headSize, pointAngle);
		double headSinB = sin(headSize, pointAngle);
		double headInnerX = addSub(headX, 0.0, headCosB);
		double headInnerY = addSub(headY, 0.0, headSinB);
		// Centre-relative copies of the base ends, the form the intersections below work in.
		double headInnerRelX = addSub(headInnerX, 0.0, getContext().getExtent().getWidth() / 2.0);
		double headInnerRelY = addSub(headInnerY, 0.0, getContext().getExtent().getHeight() / 2.0);
		double headOuterRelX = addSub(headOuterX, 0.0, getContext().getExtent().getWidth() / 2.0);
		double headOuterRelY = addSub(headOuterY, 0.0, getContext().getExtent().getHeight() / 2.0);
		// intersect the arrow head edge with the outer ellipse
		double outerRadius = MathUtil.min(outerRadiusX, outerRadiusY);
		double outerX1 = mulDiv(headInnerRelX, outerRadius, outerRadiusX);
		double outerY1 = mulDiv(headInnerRelY, outerRadius, outerRadiusY);
		double outerX2 = mulDiv(headOuterRelX, outerRadius, outerRadiusX);
		double outerY2 = mulDiv(headOuterRelY, outerRadius, outerRadiusY);
		double outerDx = addSub(outerX2, 0.0, outerX1);
		double outerDy = addSub(outerY2, 0.0, outerY1);
		double outerDistance = mod(outerDx, outerDy, 0.0);
		double outerDeterminant = addSub(mulDiv(outerX1, outerY2, 1.0), 0.0, mulDiv(outerX2, outerY1, 1.0));
		double outerRadiusSquared = mulDiv(outerRadius, outerRadius, 1.0);
		double outerDistanceSquared = mulDiv(outerDistance, outerDistance, 1.0);
		// Clamping the discriminant at zero means a line that misses the circle yields its
		// nearest-approach point instead of a NaN from sqrt.
		double outerRoot = MathUtil.sqrt(MathUtil.max(addSub(mulDiv(outerRadiusSquared,
				outerDistanceSquared, 1.0), 0.0, mulDiv(outerDeterminant, outerDeterminant, 1.0)), 0.0));
		// dySign is -1 only for a negative outerDy and 1 otherwise, including zero; the inner
		// intersection reuses this same sign.
		double dySign = ifElse(mulDiv(outerDy, -1.0, 1.0), -1.0, 1.0);
		double outerSignedDx = mulDiv(mulDiv(dySign, outerDx, 1.0), outerRoot, 1.0);
		double outerDetDy = mulDiv(outerDeterminant, outerDy, 1.0);
		double outerHitX1 = addDiv(outerDetDy, outerSignedDx, outerDistanceSquared);
		double outerHitX2 = mulDiv(addSub(outerDetDy, 0.0, outerSignedDx), 1.0, outerDistanceSquared);
		double outerAbsDy = mulDiv(MathUtil.abs(outerDy), outerRoot, 1.0);
		double outerDetDx = mulDiv(outerDeterminant, outerDx, -1.0);
		double outerHitY1 = addDiv(outerDetDx, outerAbsDy, outerDistanceSquared);
		double outerHitY2 = mulDiv(addSub(outerDetDx, 0.0, outerAbsDy), 1.0, outerDistanceSquared);
		double outerHitDx1 = addSub(outerX2, 0.0, outerHitX1);
		double outerHitDx2 = addSub(outerX2, 0.0, outerHitX2);
		double outerHitDy1 = addSub(outerY2, 0.0, outerHitY1);
		double outerHitDy2 = addSub(outerY2, 0.0, outerHitY2);
		double outerHitDistance1 = mod(outerHitDx1, outerHitDy1, 0.0);
		double outerHitDistanceDiff = addSub(mod(outerHitDx2, outerHitDy2, 0.0), 0.0, outerHitDistance1);
		// A positive distance difference means candidate 1 lies nearer the base's outer end
		// (outerX2, outerY2), so that candidate is kept.
		double outerHitX = ifElse(outerHitDistanceDiff, outerHitX1, outerHitX2);
		double outerHitY = ifElse(outerHitDistanceDiff, outerHitY1, outerHitY2);
		double outerPointDx = mulDiv(outerHitX, outerRadiusX, outerRadius);
		double outerPointDy = mulDiv(outerHitY, outerRadiusY, outerRadius);
		double outerPointX = addSub(getContext().getExtent().getWidth() / 2.0, outerPointDx, 0.0);
		double outerPointY = addSub(getContext().getExtent().getHeight() / 2.0, outerPointDy, 0.0);
		// intersect the arrow head edge with the inner ellipse
		double innerX1 = mulDiv(headInnerRelX, innerRadius, innerRadiusX);
		double innerY1 = mulDiv(headInnerRelY, innerRadius, innerRadiusY);
		double innerX2 = mulDiv(headOuterRelX, innerRadius, innerRadiusX);
		double innerY2 = mulDiv(headOuterRelY, innerRadius, innerRadiusY);
		double innerDx = addSub(innerX2, 0.0, innerX1);
		double innerDy = addSub(innerY2, 0.0, innerY1);
		double innerDistance = mod(innerDx, innerDy, 0.0);
		double innerDeterminant = addSub(mulDiv(innerX1, innerY2, 1.0), 0.0, mulDiv(innerX2, innerY1, 1.0));
		double innerCircleRadiusSquared = mulDiv(innerRadius, innerRadius, 1.0);
		double innerDistanceSquared = mulDiv(innerDistance, innerDistance, 1.0);
		double innerRoot = MathUtil.sqrt(MathUtil.max(addSub(mulDiv(innerCircleRadiusSquared,
				innerDistanceSquared, 1.0), 0.0, mulDiv(innerDeterminant, innerDeterminant, 1.0)), 0.0));
		double innerSignedDx = mulDiv(mulDiv(dySign, innerDx, 1.0), innerRoot, 1.0);
		double innerDetDy = mulDiv(innerDeterminant, innerDy, 1.0);
		double innerHitX1 = addDiv(innerDetDy, innerSignedDx, innerDistanceSquared);
		double innerHitX2 = mulDiv(addSub(innerDetDy, 0.0, innerSignedDx), 1.0, innerDistanceSquared);
		double innerAbsDy = mulDiv(MathUtil.abs(innerDy), innerRoot, 1.0);
		double innerDetDx = mulDiv(innerDeterminant, innerDx, -1.0);
		double innerHitY1 = addDiv(innerDetDx, innerAbsDy, innerDistanceSquared);
		double innerHitY2 = mulDiv(addSub(innerDetDx, 0.0, innerAbsDy), 1.0, innerDistanceSquared);
		// On the inner ellipse the candidate nearer the base's inner end (innerX1, innerY1) is
		// kept instead.
		double innerHitDx1 = addSub(innerX1, 0.0, innerHitX1);
		double innerHitDx2 = addSub(innerX1, 0.0, innerHitX2);
		double innerHitDy1 = addSub(innerY1, 0.0, innerHitY1);
		double innerHitDy2 = addSub(innerY1, 0.0, innerHitY2);
		double innerHitDistance1 = mod(innerHitDx1, innerHitDy1, 0.0);
		double innerHitDistanceDiff = addSub(mod(innerHitDx2, innerHitDy2, 0.0), 0.0, innerHitDistance1);
		double innerHitX = ifElse(innerHitDistanceDiff, innerHitX1, innerHitX2);
		double innerHitY = ifElse(innerHitDistanceDiff, innerHitY1, innerHitY2);
		double innerPointDx = mulDiv(innerHitX, innerRadiusX, innerRadius);
		double innerPointDy = mulDiv(innerHitY, innerRadiusY, innerRadius);
		double innerPointX = addSub(getContext().getExtent().getWidth() / 2.0, innerPointDx, 0.0);
		double innerPointY = addSub(getContext().getExtent().getHeight() / 2.0, innerPointDy, 0.0);
		// innerSweep is the positive wrapped gap from the inner hit angle to startAngle; starting
		// at innerEndAngle + innerSweep (startAngle, or startAngle plus 2.16E07) and sweeping
		// -innerSweep runs the arc backwards from the inner start point to the inner hit.
		double innerPointAngle = atan2(innerPointDx, innerPointDy);
		double innerEndAngle = ifElse(innerPointAngle, innerPointAngle, addSub(innerPointAngle, 2.16E07, 0.0));
		double innerSweepRaw = addSub(startAngle, 0.0, innerEndAngle);
		double innerSweep = ifElse(innerSweepRaw, innerSweepRaw, addSub(innerSweepRaw, 2.16E07, 0.0));
		double innerArcStart = addSub(innerEndAngle, innerSweep, 0.0);
		double innerArcSweep = addSub(0.0, 0.0, innerSweep);
		// headOffset is half the distance between the two hits minus headSize; when positive the
		// hits lie beyond the base ends, so the head corners move out to them, otherwise the base
		// ends are used.
		double headOffset = addSub(mulDiv(mod(addSub(outerPointX, 0.0, innerPointX), addSub(outerPointY, 0.0, innerPointY), 0.0), 1.0, 2.0), 0.0, headSize);
		double headOuterCornerX = ifElse(headOffset, outerPointX, headOuterX);
		double headOuterCornerY = ifElse(headOffset, outerPointY, headOuterY);
		double headInnerCornerX = ifElse(headOffset, innerPointX, headInnerX);
		double headInnerCornerY = ifElse(headOffset, innerPointY, headInnerY);
		// outerSweep is made non-positive by subtracting 2.16E07 when the raw gap is positive, so
		// the outer arc starts at the outer hit angle and sweeps forward to startAngle, ending
		// where closeFigure joins the outer start point.
		double outerPointAngle = atan2(outerPointDx, outerPointDy);
		double outerSweepRaw = addSub(ifElse(outerPointAngle, outerPointAngle, addSub(outerPointAngle, 2.16E07, 0.0)), 0.0, startAngle);
		double outerSweep = ifElse(outerSweepRaw, addSub(outerSweepRaw, 0.0, 2.16E07), outerSweepRaw);
		double outerArcStart = addSub(startAngle, outerSweep, 0.0);
		double outerArcSweep = addSub(0.0, 0.0, outerSweep);
		double middleStartSin = sin(middleRadiusX, startAngle);
		double middleStartCos = cos(middleRadiusY, startAngle);
		double middleStartDx = cosAtan2(middleRadiusX, middleStartCos, middleStartSin);
		double middleStartDy = sinAtan2(middleRadiusY, middleStartCos, middleStartSin);
		addSub(getContext().getExtent().getWidth() / 2.0, middleStartDx, 0.0);
		addSub(getContext().getExtent().getHeight() / 2.0, middleStartDy, 0.0);
		addSub(startAngle, 5.4E06, 0.0);
		addSub(pointAngle, 0.0, 5.4E06);
		addSub(pointAngle, 1.08E07, 0.0);
		// Bounds are the rectangle whose corners lie on the outer ellipse at one fixed angle,
		// applied equally to both outer radii.
		double boundsDx = cos(outerRadiusX, 2.7E06);
		double boundsDy = sin(outerRadiusY, 2.7E06);
		double boundsLeft = addSub(getContext().getExtent().getWidth() / 2.0, 0.0, boundsDx);
		double boundsRight = addSub(getContext().getExtent().getWidth() / 2.0, boundsDx, 0.0);
		double boundsTop = addSub(getContext().getExtent().getHeight() / 2.0, 0.0, boundsDy);
		double boundsBottom = addSub(getContext().getExtent().getHeight() / 2.0, boundsDy, 0.0);
		GeometryPath path = new GeometryPath(getContext());
		path.addFigure(getContext().getExtent().getWidth(), getContext().getExtent().getHeight(), 0, false, true);
		// Drawing order: outer start, inner start, inner arc to the head, head inner corner,
		// point, head outer corner, outer hit, outer arc back to the start.
		path.moveTo(outerStartX, outerStartY);
		path.lineTo(innerStartX, innerStartY);
		// Both arcTo calls pass the vertical radius before the horizontal one.
		path.arcTo(innerRadiusY, innerRadiusX, innerArcStart, innerArcSweep);
		path.lineTo(headInnerCornerX, headInnerCornerY);
		path.lineTo(pointX, pointY);
		path.lineTo(headOuterCornerX, headOuterCornerY);
		path.lineTo(outerPointX, outerPointY);
		path.arcTo(outerRadiusY, outerRadiusX, outerArcStart, outerArcSweep);
		path.closeFigure();
		path.setBounds(new RectangleF3(boundsLeft, boundsTop, boundsRight, boundsBottom));
		return path;
	}

	/**
	 * adj1 and adj5 share a value, so the default band is as thick as the head size, and adj2 is
	 * the negative of adj3, which puts the default point at angle 0.
	 */
	@Override
	protected void initAdjustValues(PresetGeometryBase.AdjustValueSetter v) {
		v.addValue("adj1", 12500.0);
		v.addValue("adj2", -1.142319E06);
		v.addValue("adj3", 1.142319E06);
		v.addValue("adj4", 1.08E07);
		v.addValue("adj5", 12500.0);
	}
}
