/*
 * Static helpers that test whether two quadrilaterals intersect and how much two rectangles
 * overlap. intersects first matches identical point sets, then checks every edge pair with
 * segmentsIntersect. That method puts each segment in a fixed direction, handles collinear
 * horizontal and vertical segments itself, and passes other cases to the cross-product test in
 * segmentsCross. If no edges meet, a ray-casting test catches one shape lying wholly inside the
 * other. computeOverlap gives the intersection area and its ratios, and isOverlapping requires
 * both ratios to exceed 0.9.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.imaging.analysis.engine.internal.geometry.PointList;

public class PolygonGeometry {

    public static boolean intersects(PointList firstPoly, PointList secondPoly) {
        // Empty input never intersects; the edge lists below read indices 0 to 3 of each list, so
        // points beyond the fourth play no part in the edge test.
        if ((firstPoly.size() == 0) || (secondPoly.size() == 0)) {
            return false;
        }

        // Identical point sets, in any order, count as intersecting without further tests.
        if (samePoints(firstPoly, secondPoly)) {
            return true;
        }

        // Edges of both quadrilaterals as consecutive point pairs
        PointList firstPoly0 = new PointList();
        firstPoly0.add(firstPoly.getItem(0));
        firstPoly0.add(firstPoly.getItem(1));
        firstPoly0.add(firstPoly.getItem(1));
        firstPoly0.add(firstPoly.getItem(2));
        firstPoly0.add(firstPoly.getItem(2));
        firstPoly0.add(firstPoly.getItem(3));
        firstPoly0.add(firstPoly.getItem(3));
        firstPoly0.add(firstPoly.getItem(0));

        PointList secondPoly0 = new PointList();
        secondPoly0.add(secondPoly.getItem(0));
        secondPoly0.add(secondPoly.getItem(1));
        secondPoly0.add(secondPoly.getItem(1));
        secondPoly0.add(secondPoly.getItem(2));
        secondPoly0.add(secondPoly.getItem(2));
        secondPoly0.add(secondPoly.getItem(3));
        secondPoly0.add(secondPoly.getItem(3));
        secondPoly0.add(secondPoly.getItem(0));

        // Odd indices step through the pairs, so idx-1 and idx are the two ends of one edge, and 4
        // x 4 = 16 edge pairs are tested.
        for (int idx1 = 1; idx1 < firstPoly0.size(); idx1 += 2) {
            for (int idx2 = 1; idx2 < secondPoly0.size(); idx2 += 2) {
                if (segmentsIntersect(firstPoly0.getItem(idx1 - 1), firstPoly0.getItem(idx1),
                        secondPoly0.getItem(idx2 - 1), secondPoly0.getItem(idx2))) {
                    return true;
                }
            }
        }

        // With no edge crossing, the shapes still intersect if one lies wholly inside the other,
        // and one vertex of each is enough to detect that.
        if (isPointInside(firstPoly, secondPoly.getItem(0))) {
            return true;
        }

        if (isPointInside(secondPoly, firstPoly.getItem(0))) {
            return true;
        }

        return false;
    }

    public static boolean isOverlapping(Rect2 first, Rect2 second) {
        float[] p0 = computeOverlap(first.copy(), second.copy());

        // Both the smaller-area and larger-area ratios must exceed 0.9. With no overlap the array
        // has two elements, and && stops at p0[1] = 0, so p0[2] is never read. E.g. an
        // intersection of 90 for two areas of 100 gives ratios of 0.9, which is not enough.
        return (p0[1] > 0.9) && (p0[2] > 0.9);
    }

    // Returns the intersection area and its ratios to the smaller and the larger rectangle area.
    public static float[] computeOverlap(Rect2 first, Rect2 second) {
        // Intersection corners are the larger left/top and the smaller right/bottom; touching or
        // disjoint rectangles give bx <= ax or by <= ay, and so no overlap.
        int ax = MathUtil.max(first.getLeft(), second.getLeft());
        int ay = MathUtil.max(first.getTop(), second.getTop());
        int bx = MathUtil.min(first.getRight(), second.getRight());
        int by = MathUtil.min(first.getBottom(), second.getBottom());
        if ((bx > ax) && (by > ay)) {
            // The extent product is computed in int and then stored as a float.
            float area0 = (bx - ax) * (by - ay);
            float area1 = first.getWidth() * first.getHeight();
            float area2 = second.getWidth() * second.getHeight();
            float minarea = MathUtil.min(area1, area2);
            float maxarea = MathUtil.max(area1, area2);
            return new float[]{area0, area0 / minarea, area0 / maxarea};
        }

        // No overlap returns only two elements, the area and one ratio, both 0.
        return new float[]{0, 0};
    }

    private static boolean samePoints(PointList firstPoly, PointList secondPoly) {
        // Lists of different size cannot hold the same points.
        if (firstPoly.size() != secondPoly.size()) {
            return false;
        }

        PointList points1 = firstPoly.copy();
        PointList points2 = secondPoly.copy();

        // Both lists are sorted by the same rule, so points are compared regardless of their
        // original order.
        points1.sortPoints();
        points2.sortPoints();

        for (int i = 0; i < points1.size(); ++i) {
            if ((points1.get(i).getX() != points2.get(i).getX()) || (points1.get(i).getY() != (points2.get(i)).getY())) {
                return false;
            }
        }

        return true;
    }

    /**
     * The arrays carry the two points; the array slots are exchanged, so the points themselves,
     * which may be shared with the caller's polygon, stay unchanged.
     */
    private static void swapPoints(IntPoint[] pt1, IntPoint[] pt2) {
        IntPoint p0 = pt1[0];
        pt1[0] = pt2[0];
        pt2[0] = p0;
    }

    private static boolean segmentsIntersect(IntPoint firstSeg0, IntPoint firstSeg1, IntPoint secondSeg0,
                                             IntPoint secondSeg1) {
        // Each segment is turned so its first end has the smaller x, or the smaller y when the x
        // values are equal; the collinear checks below depend on this order.
        if (firstSeg0.getX() > firstSeg1.getX()) {
            IntPoint[] p0 = new IntPoint[]{firstSeg0};
            IntPoint[] p1 = new IntPoint[]{firstSeg1};
            swapPoints(p0, p1);
            firstSeg0 = p0[0];
            firstSeg1 = p1[0];
        } else if ((firstSeg0.getX() == firstSeg1.getX()) && (firstSeg0.getY() > firstSeg1.getY())) {
            IntPoint[] p0 = new IntPoint[]{firstSeg0};
            IntPoint[] p1 = new IntPoint[]{firstSeg1};
            swapPoints(p0, p1);
            firstSeg0 = p0[0];
            firstSeg1 = p1[0];
        }

        if (secondSeg0.getX() > secondSeg1.getX()) {
            IntPoint[] p0 = new IntPoint[]{secondSeg0};
            IntPoint[] p1 = new IntPoint[]{secondSeg1};
            swapPoints(p0, p1);
            secondSeg0 = p0[0];
            secondSeg1 = p1[0];
        } else if ((secondSeg0.getX() == secondSeg1.getX()) && (secondSeg0.getY() > secondSeg1.getY())) {
            IntPoint[] p0 = new IntPoint[]{secondSeg0};
            IntPoint[] p1 = new IntPoint[]{secondSeg1};
            swapPoints(p0, p1);
            secondSeg0 = p0[0];
            secondSeg1 = p1[0];
        }

        // A zero-length segment never intersects here.
        if ((firstSeg0.getX() == firstSeg1.getX()) && (firstSeg0.getY() == firstSeg1.getY())) {
            return false;
        }

        if ((secondSeg0.getX() == secondSeg1.getX()) && (secondSeg0.getY() == secondSeg1.getY())) {
            return false;
        }

        // When both segments lie on one horizontal line, the result is true only when they partly
        // overlap in staggered order. E.g. x ranges 0..4 and 2..6 give true, but 0..4 with 1..3,
        // 0..4 with 4..6, or identical ranges give false.
        if ((firstSeg0.getY() == firstSeg1.getY()) && (firstSeg0.getY() == secondSeg0.getY()) &&
                (firstSeg0.getY() == secondSeg1.getY())) {
            if (firstSeg0.getX() < secondSeg0.getX()) {
                if ((firstSeg0.getX() < secondSeg0.getX()) && (secondSeg0.getX() < firstSeg1.getX()) &&
                        (firstSeg1.getX() < secondSeg1.getX())) {
                    return true;
                }
            } else {
                if ((secondSeg0.getX() < firstSeg0.getX()) && (firstSeg0.getX() < secondSeg1.getX()) &&
                        (secondSeg1.getX() < firstSeg1.getX())) {
                    return true;
                }
            }

            return false;
        } else if ((firstSeg0.getX() == firstSeg1.getX()) && (firstSeg0.getX() == secondSeg0.getX()) &&
                (firstSeg0.getX() == secondSeg1.getX())) {
            // Same rule for two segments on one vertical line, using y.
            if (firstSeg0.getY() < secondSeg0.getY()) {
                if ((firstSeg0.getY() < secondSeg0.getY()) && (secondSeg0.getY() < firstSeg1.getY()) &&
                        (firstSeg1.getY() < secondSeg1.getY())) {
                    return true;
                }
            } else {
                if ((secondSeg0.getY() < firstSeg0.getY()) && (firstSeg0.getY() < secondSeg1.getY()) &&
                        (secondSeg1.getY() < firstSeg1.getY())) {
                    return true;
                }
            }

            return false;
        }

        // All other cases, including collinear segments that are neither horizontal nor vertical,
        // go to the cross-product test.
        return segmentsCross(firstSeg0, firstSeg1, secondSeg0, secondSeg1);
    }

    // Ray-casting point-in-polygon test.
    private static boolean isPointInside(PointList polygon, IntPoint point) {
        boolean result = false;
        // A polygon of fewer than three points contains nothing.
        if (polygon.size() < 3) {
            return result;
        }

        // Edges run from the previous vertex to the current one, starting with the closing edge
        // from the last vertex to the first.
        IntPoint oldPoint = new IntPoint(polygon.getItem(polygon.size() - 1).getX(),
                polygon.getItem(polygon.size() - 1).getY());

        for (int i = 0; i < polygon.size(); ++i) {
            IntPoint newPoint = new IntPoint(polygon.getItem(i).getX(), polygon.getItem(i).getY());
            IntPoint p1 = new IntPoint();
            IntPoint p2 = new IntPoint();
            // p1 is the end with the smaller x and p2 the other, so p2.x - p1.x is positive
            // whenever the test below runs.
            if (newPoint.getX() > oldPoint.getX()) {
                oldPoint.copyTo(p1);
                newPoint.copyTo(p2);
            } else {
                newPoint.copyTo(p1);
                oldPoint.copyTo(p2);
            }

            // True exactly when old.x < point.x <= new.x or new.x < point.x <= old.x; this
            // half-open range skips vertical edges and counts a vertex shared by two edges only
            // once.
            if ((newPoint.getX() < point.getX()) == (point.getX() <= oldPoint.getX())) {
                // Compares point.y with the edge's y at point.x without division, and the long
                // cast makes the products long arithmetic. E.g. for the square
                // (0,0),(4,0),(4,4),(0,4) and point (2,2), only the edge at y = 4 passes: (2-4)*4
                // = -8 < 0*2, so the result is true.
                if (((long) point.getY() - p1.getY()) * (p2.getX() - p1.getX())
                        < ((long) p2.getY() - p1.getY()) * (point.getX() - p1.getX())) {
                    result = !result;
                }
            }

            // The current vertex becomes the start of the next edge.
            newPoint.copyTo(oldPoint);
        }

        return result;
    }

    private static boolean isInBounds(IntPoint pt1, IntPoint pt2, IntPoint pt) {
        // Inclusive box test with pt1 as the minimum corner and pt2 as the maximum; the corners
        // are not reordered.
        if ((pt1.getX() <= pt.getX()) && (pt2.getX() >= pt.getX())) {
            if ((pt1.getY() <= pt.getY()) && (pt2.getY() >= pt.getY())) {
                return true;
            }
        }

        return false;
    }

    // Cross-product test whether segments ab and cd intersect.
    private static boolean segmentsCross(IntPoint a, IntPoint b, IntPoint c, IntPoint d) {
        // Segments with the same ends in the same order match at once.
        if (IntPoint.areEqualPoints(a, c)) {
            if (IntPoint.areEqualPoints(b, d)) {
                return true;
            }
        }

        // The signs of z0 and z1 tell which side of line ab c and d lie on; the double casts keep
        // the products out of int arithmetic.
        double z0 = (double) (b.getX() - a.getX()) * (c.getY() - a.getY()) - (double) (b.getY() - a.getY()) * (c.getX() - a.getX());
        double z1 = (double) (b.getX() - a.getX()) * (d.getY() - a.getY()) - (double) (b.getY() - a.getY()) * (d.getX() - a.getX());

        // c and d lie strictly on the same side of ab, so there is no intersection.
        if (z0 * z1 > 0) {
            return false;
        }

        // A product near zero means c or d lies on line ab, and the segments then meet if any end
        // falls within the other segment's bounding box.
        if (MathUtil.abs(z0 * z1) < 0.000000001) {
            if (isInBounds(a.copy(), b.copy(), c.copy()) || isInBounds(a.copy(), b.copy(), d.copy())
                    || isInBounds(c.copy(), d.copy(), a.copy()) || isInBounds(c.copy(), d.copy(), b.copy())) {
                return true;
            }
        }

        // The same side test for a and b against line cd, where touching (product 0) also rejects.
        // E.g. a (0,0), b (4,4), c (0,4), d (4,0) give 16 and -16 in both tests, so the segments
        // cross.
        z0 = (double) (d.getX() - c.getX()) * (b.getY() - c.getY()) - (double) (d.getY() - c.getY()) * (b.getX() - c.getX());
        z1 = (double) (d.getX() - c.getX()) * (a.getY() - c.getY()) - (double) (d.getY() - c.getY()) * (a.getX() - c.getX());

        if (z0 * z1 >= 0) {
            return false;
        }

        return true;
    }
}
