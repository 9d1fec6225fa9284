/*
 * Fits a four-sided outline around a cloud of points in a bitmap, and moves the corners of
 * existing outlines along their corner directions. The main path runs from fitShape to buildQuad.
 * buildQuad lays an axis and a perpendicular axis through the centroid, asks findEdge for a hull
 * edge on each side of both, intersects the four lines with quadFromAxes and passes the result
 * through clipQuad. findEdge works on the FitContext it is given and may remove points and replace
 * its polygon, so later edge searches in the same fit see the reduced hull. buildQuadFromPoints
 * instead lays edges through the extreme points along two diagonal axes, and the expand methods
 * offset the corners of an existing quad.
 */
package com.belvovio.signature.internal.barcodescan;

import com.belvovio.signature.internal.point.CoordinateState;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.binarization.ConvexPolygon;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.core.engine.barcode.internal.drawing4.PointF;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;
import com.belvovio.signature.internal.core.engine.barcode.internal.tuple.Pair;

import java.util.List;

class QuadFitter {
    public static Quad fitShape(ByteBitmap2 bitmap, FitContext context, FitRange range, AbortCheck abortCheck) {
        // The centroid of the context's raw points, not of its hull, anchors both search axes.
        IntPoint center = GeometryUtils.centroidOfPoints(context.getPoints()).getXPart().copy();
        // The search axis sits halfway through the angle range; for a range of 0.2 to 0.6 radians
        // it is 0.4.
        double angle = (range.startAngle + range.endAngle) / 2.0;
        abortCheck.shouldAbort(true);

        return buildQuad(bitmap, context, center.copy(), angle);
    }

    public static Quad expandQuad(Quad quad, double distance) {
        return QuadFitter.expandQuadOriented(quad, distance, false);
    }

    /**
     * Each corner gets its opposite corner as the reference and its two adjacent corners as
     * neighbours (first pairs with third, second with fourth), so the corners must be in order
     * around the outline. Because offsetCornerOriented scales the distance by 0.75, a distance of
     * 20 moves each corner 15 units. flipped is passed through to pickOffsetPoint and selects the
     * side relative to the reference.
     */
    public static Quad expandQuadOriented(Quad quad, double distance, boolean flipped) {
        Quad result = new Quad();

        QuadFitter.offsetCornerOriented(quad.first.copy(), quad.third.copy(), quad.second.copy(), quad.fourth.copy(), distance, flipped).copyTo(result.first);
        QuadFitter.offsetCornerOriented(quad.second.copy(), quad.fourth.copy(), quad.third.copy(), quad.first.copy(), distance, flipped).copyTo(result.second);
        QuadFitter.offsetCornerOriented(quad.third.copy(), quad.first.copy(), quad.second.copy(), quad.fourth.copy(), distance, flipped).copyTo(result.third);
        QuadFitter.offsetCornerOriented(quad.fourth.copy(), quad.second.copy(), quad.third.copy(), quad.first.copy(), distance, flipped).copyTo(result.fourth);
        return result;
    }

    // Moves every hull point outwards from the centroid by a share of the average width.
    private static ConvexPolygon relaxContour(ConvexPolygon polygon, FitRange range) {
        // The centroid is taken once before the loop, so every corner is pushed relative to the
        // same fixed centre even as the hull list changes.
        IntPoint center = GeometryUtils.centroidOfPoints(polygon.getHull()).getXPart().copy();
        GenericList<IntPoint> hull = polygon.getHull();
        int i;
        for (i = 0; i < hull.size(); ++i) {
            int previousIndex = i == 0 ? hull.size() - 1 : i - 1;
            int nextIndex = (i + 1) % hull.size();
            IntPoint previous = hull.getItem(previousIndex).copy();
            IntPoint next = hull.getItem(nextIndex).copy();
            // With widths 10 and 18 the offset is 14 / 1.41, about 9.93, and offsetCornerOriented
            // later scales it by 0.75 to about 7.45.
            double offset = (range.minWidth + range.maxWidth) / 2.0 / 1.41;
            // Corners are written back into the list as they are processed. For every index after
            // the first, the previous neighbour is therefore an already moved point, while index
            // zero still sees the unmoved last point.
            hull.setItem(i, QuadFitter.offsetCorner(hull.getItem(i).copy(), center.copy(), previous.copy(), next.copy(), offset).copy());
        }

        return new ConvexPolygon(hull);
    }

    // Rejects quads with a corner outside the bitmap or with too small an area.
    private static Quad clipQuad(ByteBitmap2 bitmap, Quad quad) {
        if (quad == null) {
            return null;
        }

        if (!ScanUtil.isInside(bitmap, quad.first.copy()) || !ScanUtil.isInside(bitmap, quad.second.copy()) || !ScanUtil.isInside(bitmap, quad.third.copy()) || !ScanUtil.isInside(bitmap, quad.fourth.copy())) {
            return null;
        }

        // The area limit is strict, so a 10 by 20 quad with area 200 is kept and anything smaller
        // is dropped.
        if (GeometryUtils.quadAreaFloat(quad) < 200.0) {
            return null;
        }

        return quad;
    }

    private static IntPoint offsetCorner(IntPoint corner, IntPoint reference, IntPoint firstNeighbor, IntPoint secondNeighbor, double distance) {
        return QuadFitter.offsetCornerOriented(corner, reference, firstNeighbor, secondNeighbor, distance, false);
    }

    private static IntPoint offsetCornerOriented(IntPoint corner, IntPoint reference, IntPoint firstNeighbor, IntPoint secondNeighbor, double distance, boolean flipped) {
        // Points at distance 10 are picked on the lines toward each neighbour. The angle of the
        // line from their midpoint to the corner then serves as the direction in which the corner
        // is moved.
        PointF firstOffset = GeometryUtils.pickOffsetPointAxis(new LineGeometry(corner.copy(), firstNeighbor.copy()), 10.0, IntPoint.toFloatPoint(corner).copy(), IntPoint.toFloatPoint(firstNeighbor).copy(), true).copy();
        PointF secondOffset = GeometryUtils.pickOffsetPointAxis(new LineGeometry(corner.copy(), secondNeighbor.copy()), 10.0, IntPoint.toFloatPoint(corner).copy(), IntPoint.toFloatPoint(secondNeighbor).copy(), true).copy().copy();
        PointF middle = GeometryUtils.midpointFloat(secondOffset, firstOffset.copy()).copy();
        // When the bisector point coincides with the corner, fall back to the first edge's direction.
        double angle = GeometryUtils.distanceFloat(middle.copy(), IntPoint.toFloatPoint(corner).copy()) < 0.001 ? GeometryUtils.lineThroughPointAtAngleInt(new LineGeometry(corner.copy(), firstNeighbor.copy()).getAngle(), corner.copy()).getAngle() : new LineGeometry(middle.copy(), IntPoint.toFloatPoint(corner).copy()).getAngle();

        // The reference point and flipped decide which way along that direction pickOffsetPoint
        // goes, and the step is three quarters of the requested distance; the result is converted
        // back to integer coordinates.
        return GeometryUtils.toIntPoint(GeometryUtils.pickOffsetPoint(angle, distance * 0.75, IntPoint.toFloatPoint(corner).copy(), IntPoint.toFloatPoint(reference).copy(), flipped).copy());
    }

    private static Quad buildQuad(ByteBitmap2 bitmap, FitContext context, IntPoint center, double angle) {
        LineGeometry axis = GeometryUtils.lineThroughPointAtAngleAltInt(angle, center.copy());
        // The cross axis is the axis turned by pi/2, so the four edges searched below lie on both
        // sides of two perpendicular lines.
        LineGeometry crossAxis = GeometryUtils.lineThroughPointAtAngleAltInt(angle + 1.5707963267948966, center.copy());
        // Order matters: each findEdge call may drop points from the context and rebuild its
        // polygon, and later calls search that smaller hull.
        LineGeometry axisPositiveEdge = QuadFitter.findEdge(context, axis, context.getTolerance(), true);
        LineGeometry axisNegativeEdge = QuadFitter.findEdge(context, axis, context.getTolerance(), false);
        LineGeometry crossPositiveEdge = QuadFitter.findEdge(context, crossAxis, context.getTolerance(), true);
        LineGeometry crossNegativeEdge = QuadFitter.findEdge(context, crossAxis, context.getTolerance(), false);
        // Edges are passed alternating between the two axes, positive sides first and then
        // negative sides, so adjacent arguments are neighbouring sides of the quad.
        Quad quad = GeometryUtils.quadFromAxes(axisPositiveEdge, crossPositiveEdge, axisNegativeEdge, crossNegativeEdge);
        if (quad == null) {
            return null;
        }

        return QuadFitter.clipQuad(bitmap, quad);
    }

    // Looks for the longest clear hull segment nearly parallel to the axis, dropping
    // the extreme point and retrying up to four times when none is found.
    private static LineGeometry findEdge(FitContext context, LineGeometry axis, double tolerance, boolean positiveSide) {
        // Each failed search removes a point near the extreme point before retrying; after four
        // failures the method returns null.
        int attempts = 4;
        LineGeometry edge = null;
        while (edge == null && attempts > 0) {
            // The start point is the hull point farthest from the axis on the requested side.
            IntPoint start = QuadFitter.findExtremePoint(context.getPolygon().getHull(), axis, positiveSide).copy();
            int bestIndex = -1;
            double bestDistance = 0.0;
            int i = 0;
            while (true) {
                if (i >= context.getPolygon().getHull().size()) {
                    break;
                }

                // Candidates whose segment from start turns more than 0.157 radians (pi/20, nine
                // degrees) away from the axis direction are skipped.
                if (GeometryUtils.angleBetweenAxes(new LineGeometry(start.copy(), context.getPolygon().getHull().getItem(i).copy()), axis) > 0.15707963267948966) {
                    ++i;
                    continue;
                }

                if (QuadFitter.isSegmentClear(context.getPolygon(), start.copy(), context.getPolygon().getHull().getItem(i).copy(), tolerance)) {
                    double distance = GeometryUtils.distanceInt(start.copy(), context.getPolygon().getHull().getItem(i).copy());
                    // Among candidates that pass both tests, the one farthest from start wins;
                    // start itself has distance zero and can never be chosen because the
                    // comparison is strict.
                    if (bestDistance < distance) {
                        bestIndex = i;
                        bestDistance = distance;
                    }
                }
                ++i;
            }

            if (bestIndex != -1) {
                edge = new LineGeometry(start.copy(), context.getPolygon().getHull().getItem(bestIndex).copy());
            } else {
                QuadFitter.dropNearestPoint(context, start.copy());
                --attempts;
            }
        }
        return edge;
    }

    /**
     * Removes the first point in list order that lies closer than half the tolerance to the given
     * point, which is not necessarily the closest one. It then rebuilds the polygon from the
     * remaining points. The rebuild happens even when no point was close enough, and the next
     * attempt then starts from the same extreme point.
     */
    private static void dropNearestPoint(FitContext context, IntPoint point) {
        int i;
        for (i = 0; i < context.getPoints().size(); ++i) {
            if (GeometryUtils.distanceInt(context.getPoints().getItem(i).copy(), point.copy()) < context.getTolerance() * 0.5) {
                context.getPoints().removeAt(i);
                break;
            }
        }
        context.setPolygon(new ConvexPolygon(context.getPoints()));
    }

    // A segment is clear when all hull points far enough from its line lie on one side of it.
    private static boolean isSegmentClear(ConvexPolygon polygon, IntPoint from, IntPoint to, double tolerance) {
        LineGeometry line = new LineGeometry(from.copy(), to.copy());
        List<Double> projections = GeometryUtils.projectPointsInt(polygon.getHull(), line);
        int negativeCount = 0;
        int positiveCount = 0;
        int i;
        for (i = 0; i < projections.size(); ++i) {
            // Points within a quarter of the tolerance of the line count as lying on it; with a
            // tolerance of 8 that band reaches 2 units to each side.
            if (MathUtil.abs(projections.get(i).doubleValue()) < tolerance / 4.0) {
                continue;
            }

            if (projections.get(i) > 0.0) {
                ++positiveCount;
            }

            if (projections.get(i) < 0.0) {
                ++negativeCount;
            }

            // The segment fails as soon as both counters are nonzero, because points far from the
            // line on both sides mean it cuts through the hull.
            if (negativeCount == 0 || positiveCount == 0) {
                continue;
            }

            return false;
        }

        return true;
    }

    private static Quad fitWithSearch(ByteBitmap2 bitmap, FitRange range, double tolerance, ConvexPolygon polygon, GenericList<CoordinateState> states, AbortCheck abortCheck) {
        // The hull is relaxed outward before tracing, and a null pair from the tracer ends the fit
        // with null.
        Pair edges = ContourTracer.buildPair(bitmap, range, tolerance, QuadFitter.relaxContour(polygon, range), abortCheck);
        if (edges == null) {
            return null;
        }

        // The first and last lines of each list are used as opposite sides, with the first list
        // supplying one pair and the second list the other.
        Quad quad = GeometryUtils.quadFromAxes((LineGeometry) ((GenericList) edges.first).getItem(0), (LineGeometry) ((GenericList) edges.second).getItem(0), (LineGeometry) ((GenericList) edges.first).getItem(((GenericList) edges.first).size() - 1), (LineGeometry) ((GenericList) edges.second).getItem(((GenericList) edges.second).size() - 1));
        return QuadFitter.clipQuad(bitmap, quad);
    }

    public static Quad buildQuadFromPoints(GenericList<IntPoint> points, FitRange range, IntPoint center) {
        // Both axes are turned by pi/4 (45 degrees) from the range's bounds, so extremes are
        // measured along diagonals to the range angles.
        LineGeometry firstAxis = GeometryUtils.lineThroughPointAtAngleAltInt(range.startAngle + 0.7853981633974483, center.copy());
        LineGeometry secondAxis = GeometryUtils.lineThroughPointAtAngleAltInt(range.endAngle + 0.7853981633974483, center.copy());
        IntPoint firstPositive = QuadFitter.findExtremePoint(points, firstAxis, true).copy();
        IntPoint firstNegative = QuadFitter.findExtremePoint(points, firstAxis, false).copy();
        IntPoint secondPositive = QuadFitter.findExtremePoint(points, secondAxis, true).copy();
        IntPoint secondNegative = QuadFitter.findExtremePoint(points, secondAxis, false).copy();
        // Each edge runs through an extreme point parallel to its axis, so the quad bounds all
        // points along both axis directions.
        LineGeometry firstPositiveEdge = GeometryUtils.lineThroughPointAtAngleAltInt(firstAxis.getAngle(), firstPositive.copy());
        LineGeometry firstNegativeEdge = GeometryUtils.lineThroughPointAtAngleAltInt(firstAxis.getAngle(), firstNegative.copy());
        LineGeometry secondPositiveEdge = GeometryUtils.lineThroughPointAtAngleAltInt(secondAxis.getAngle(), secondPositive.copy());

        // The second axis's negative edge is passed second and its positive edge last, giving the
        // same alternating order as in buildQuad.
        return GeometryUtils.quadFromAxes(firstPositiveEdge, GeometryUtils.lineThroughPointAtAngleAltInt(secondAxis.getAngle(), secondNegative.copy()), firstNegativeEdge, secondPositiveEdge);
    }

    // Returns the point farthest from the axis on the requested side, or (-1, -1) if there is none.
    private static IntPoint findExtremePoint(GenericList<IntPoint> points, LineGeometry axis, boolean positiveSide) {
        double bestDistance = 0.0;
        int bestIndex = -1;
        int i;
        for (i = 0; i < points.size(); ++i) {
            // A point exactly on the axis has projection zero and passes both side filters, but
            // its distance of zero never beats the strict comparison.
            double projection = GeometryUtils.signedProjectionInt(points.getItem(i).copy(), axis);
            if (projection < 0.0 && positiveSide) {
                continue;
            }

            if (projection > 0.0 && !positiveSide) {
                continue;
            }

            double distance = MathUtil.abs(projection);
            if (!(distance > bestDistance)) {
                continue;
            }

            bestIndex = i;
            bestDistance = distance;
        }

        if (bestIndex == -1) {
            return new IntPoint(-1, -1);
        }

        // The stored item itself is returned; the callers in this class copy it before use.
        return points.getItem(bestIndex);
    }
}
