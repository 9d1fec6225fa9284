/*
 * Picks two end points that span a set of integer points along a given angle. findUpperLower
 * orders the points by X or by Y, depending on how steep the angle is, and takes the smallest and
 * the largest. findDistantPair starts from that pair and gathers extra anchor points from a
 * per-column or per-row reduction of the set. It then scores lines through those anchors with
 * GeometryUtils.meanProjectionInt and moves both ends onto the lowest-scoring line.
 * getBalancedDistantPoints first thins the set to one point per column or row, chosen by its value
 * against a given line, and then calls findDistantPair.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.drawing4.IntPoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DistantPointsFinder {
    /**
     * Pairs points.get(i) with the i-th value that projectPointsRoundedInt returns for the line.
     * The loop runs over that returned list, so both lists are expected to have the same length
     * and order.
     */
    protected static List<WeightedPoint> weightPoints(List<IntPoint> points, LineGeometry line) {
        List list1 = new ArrayList(points.size());
        List list2 = GeometryUtils.projectPointsRoundedInt(points, line);
        for (int i = 0; i < list2.size(); i++) {
            list1.add(new WeightedPoint(points.get(i), ((Double) list2.get(i)).doubleValue()));
        }
        return list1;
    }

    // Keeps one point per X column: the largest one by X, then Y.
    protected static List<IntPoint> extremePointsAlongX(List<IntPoint> points) {
        List list = new ArrayList();
        Comparator comparator = new ByXComparator();
        // Needs at least one point, since get(0) fails on an empty list; this first pass only
        // finds the X range.
        int xMin = points.get(0).getX();
        int xMax = points.get(0).getX();
        for (int i = 0; i < points.size(); i++) {
            IntPoint point = points.get(i).copy();
            if (point.getX() < xMin) {
                xMin = point.getX();
            }
            if (xMax < point.getX()) {
                xMax = point.getX();
            }
        }
        // There is one slot per X value from xMin to xMax, so memory grows with the X range rather
        // than with the number of points; filled marks the slots that already hold a point.
        IntPoint[] columns = new IntPoint[((xMax - xMin) + 1)];
        boolean[] filled = new boolean[columns.length];
        for (int i2 = 0; i2 < points.size(); i2++) {
            IntPoint point2 = points.get(i2).copy();
            int index = point2.getX() - xMin;
            if (filled[index]) {
                // All points in a column share one X, so the comparator decides by Y and the
                // larger Y stays. Example: (3,1), (3,5) and (5,2) give xMin 3 and a 3-slot array;
                // slot 0 takes (3,1) and then (3,5), slot 2 takes (5,2), and the result is [(3,5),
                // (5,2)].
                if (comparator.compare(columns[index], point2) < 0) {
                    columns[index] = point2;
                }
            } else {
                filled[index] = true;
                columns[index] = point2;
            }
        }
        // Walking the slots in index order returns the kept points sorted by ascending X and skips
        // empty columns.
        for (int i3 = 0; i3 < filled.length; i3++) {
            if (filled[i3]) {
                list.add(columns[i3].copy());
            }
        }
        return list;
    }

    // Keeps one point per X column, chosen by its projected distance to the line.
    protected static List<IntPoint> selectExtremePointsAlongX(List<IntPoint> points, LineGeometry line, boolean firstOrder) {
        // Every point is weighted once; the get(0) below requires a non-empty input.
        List weightPoints = weightPoints(points, line);
        int xMin = ((WeightedPoint) weightPoints.get(0)).point.getX();
        int xMax = ((WeightedPoint) weightPoints.get(0)).point.getX();
        for (int i = 0; i < weightPoints.size(); i++) {
            int x = ((WeightedPoint) weightPoints.get(i)).point.getX();
            if (x < xMin) {
                xMin = x;
            }
            if (xMax < x) {
                xMax = x;
            }
        }
        // There is one slot per X value from xMin to xMax, and a null slot means no point has
        // reached that column yet.
        WeightedPoint[] weightedPointArr = new WeightedPoint[((xMax - xMin) + 1)];
        for (int i2 = 0; i2 < weightPoints.size(); i2++) {
            int index = ((WeightedPoint) weightPoints.get(i2)).point.getX() - xMin;
            if (null == weightedPointArr[index]) {
                weightedPointArr[index] = (WeightedPoint) weightPoints.get(i2);
            } else if (firstOrder) {
                if (((WeightedPoint) weightPoints.get(i2)).distance < weightedPointArr[index].distance) {
                    weightedPointArr[index] = (WeightedPoint) weightPoints.get(i2);
                }
            } else if (weightedPointArr[index].distance < ((WeightedPoint) weightPoints.get(i2)).distance) {
                weightedPointArr[index] = (WeightedPoint) weightPoints.get(i2);
            }
        }
        if (null == weightedPointArr) {
            return new ArrayList();
        }
        // The output holds the kept points, not their WeightedPoint wrappers, ordered by ascending
        // X.
        List arrayList = new ArrayList(weightedPointArr.length);
        for (int i3 = 0; i3 < weightedPointArr.length; i3++) {
            if (null != weightedPointArr[i3]) {
                arrayList.add(weightedPointArr[i3].point.copy());
            }
        }
        return arrayList;
    }

    // Keeps one point per Y row: the largest one by Y, then X.
    protected static List<IntPoint> extremePointsAlongY(List<IntPoint> points) {
        // Mirrors extremePointsAlongX with X and Y swapped: slots span yMin to yMax, the larger X
        // wins within a row, and the result is sorted by ascending Y.
        List list = new ArrayList();
        Comparator comparator = new ByYComparator();
        // An empty input fails at get(0).
        int yMin = points.get(0).getY();
        int yMax = points.get(0).getY();
        for (int i = 0; i < points.size(); i++) {
            IntPoint point = points.get(i).copy();
            if (point.getY() < yMin) {
                yMin = point.getY();
            }
            if (yMax < point.getY()) {
                yMax = point.getY();
            }
        }
        IntPoint[] rows = new IntPoint[((yMax - yMin) + 1)];
        boolean[] filled = new boolean[rows.length];
        for (int i2 = 0; i2 < points.size(); i2++) {
            IntPoint point2 = points.get(i2).copy();
            int index = point2.getY() - yMin;
            if (filled[index]) {
                if (comparator.compare(rows[index], point2) < 0) {
                    rows[index] = point2;
                }
            } else {
                filled[index] = true;
                rows[index] = point2;
            }
        }
        for (int i3 = 0; i3 < filled.length; i3++) {
            if (filled[i3]) {
                list.add(rows[i3].copy());
            }
        }
        return list;
    }

    // Keeps one point per Y row, chosen by its projected distance to the line.
    protected static List<IntPoint> selectExtremePointsAlongY(List<IntPoint> points, LineGeometry line, boolean firstOrder) {
        // Makes the same selection as selectExtremePointsAlongX but buckets by Y. firstOrder keeps
        // each row's smallest distance, otherwise its largest, ties keep the earlier point, and
        // the output runs by ascending Y.
        List weightPoints = weightPoints(points, line);
        int yMin = ((WeightedPoint) weightPoints.get(0)).point.getY();
        int yMax = ((WeightedPoint) weightPoints.get(0)).point.getY();
        for (int i = 0; i < weightPoints.size(); i++) {
            int y = ((WeightedPoint) weightPoints.get(i)).point.getY();
            if (y < yMin) {
                yMin = y;
            }
            if (yMax < y) {
                yMax = y;
            }
        }
        WeightedPoint[] weightedPointArr = new WeightedPoint[((yMax - yMin) + 1)];
        for (int i2 = 0; i2 < weightPoints.size(); i2++) {
            int index = ((WeightedPoint) weightPoints.get(i2)).point.getY() - yMin;
            if (null == weightedPointArr[index]) {
                weightedPointArr[index] = (WeightedPoint) weightPoints.get(i2);
            } else if (firstOrder) {
                if (((WeightedPoint) weightPoints.get(i2)).distance < weightedPointArr[index].distance) {
                    weightedPointArr[index] = (WeightedPoint) weightPoints.get(i2);
                }
            } else if (weightedPointArr[index].distance < ((WeightedPoint) weightPoints.get(i2)).distance) {
                weightedPointArr[index] = (WeightedPoint) weightPoints.get(i2);
            }
        }
        if (null == weightedPointArr) {
            return new ArrayList();
        }
        List arrayList = new ArrayList(weightedPointArr.length);
        for (int i3 = 0; i3 < weightedPointArr.length; i3++) {
            if (null != weightedPointArr[i3]) {
                arrayList.add(weightedPointArr[i3].point.copy());
            }
        }
        return arrayList;
    }

    /**
     * The starting pair, the extremes and the candidate scores all come from points, so points
     * must be non-empty. angle chooses columns or rows and also sets the direction of the
     * angle-based candidate lines.
     */
    public static PointPair2 findDistantPair(List<IntPoint> points, double angle) {
        PointPair2 pair = findUpperLower(points, angle);
        List extremes;
        // Below π/4 in absolute value the reduction keeps one point per X column, otherwise one
        // per Y row. findUpperLower switches at π/6, so between π/6 and π/4 the starting pair is
        // ordered by Y while the extremes are still taken per X column.
        if (MathUtil.abs(angle) < 0.7853981633974483d) {
            extremes = extremePointsAlongX(points);
        } else {
            extremes = extremePointsAlongY(points);
        }
        List anchors = new ArrayList();
        anchors.add(pair.upper.copy());
        anchors.add(pair.lower.copy());
        // span is the distance between the starting ends; ends (0,0) and (30,40) give 50, so the
        // thresholds become 2.9, 10 and 15.
        double span = GeometryUtils.distanceInt(pair.upper, pair.lower);
        // Extra anchors: the first points lying at least these distances from each end.
        double[] thresholds = new double[]{2.9d, span * 0.2d, span * 0.3d};
        // Each threshold adds at most one anchor per direction. A point that passes several
        // thresholds at once is added once for each of them, so anchors may repeat.
        boolean[] reached = new boolean[thresholds.length];
        // The forward pass measures from the first extreme, which, since extremes are in ascending
        // order, is the one with the smallest X or Y.
        IntPoint origin = ((IntPoint) extremes.get(0)).copy();
        for (int i = 0; i < extremes.size(); i++) {
            double distance = GeometryUtils.distanceInt(origin, (IntPoint) extremes.get(i));
            for (int i2 = 0; i2 < thresholds.length; i2++) {
                if (!reached[i2] && thresholds[i2] <= distance) {
                    reached[i2] = true;
                    anchors.add(((IntPoint) extremes.get(i)).copy());
                }
            }
        }
        // The backward pass overwrites origin with the last extreme and searches for the same
        // thresholds from the other end; with the two ends this yields at most 8 anchors.
        boolean[] reached2 = new boolean[thresholds.length];
        ((IntPoint) extremes.get(extremes.size() - 1)).copyTo(origin);
        for (int size = extremes.size() - 1; 0 <= size; size--) {
            double distance2 = GeometryUtils.distanceInt(origin, (IntPoint) extremes.get(size));
            for (int i3 = 0; i3 < thresholds.length; i3++) {
                if (!reached2[i3] && thresholds[i3] <= distance2) {
                    reached2[i3] = true;
                    anchors.add(((IntPoint) extremes.get(size)).copy());
                }
            }
        }
        // Candidate lines: through every pair of anchors, and through each anchor at the given angle.
        List candidates = new ArrayList();
        // The inner index starts at i4, so each anchor is paired with itself and with every later
        // anchor. n anchors give n(n+1)/2 segment candidates plus n angle candidates, which is 44
        // in all for 8 anchors.
        for (int i4 = 0; i4 < anchors.size(); i4++) {
            for (int i5 = i4; i5 < anchors.size(); i5++) {
                Candidate candidate = new Candidate(((IntPoint) anchors.get(i4)).copy(), ((IntPoint) anchors.get(i5)).copy());
                // Every candidate is scored against the whole points list, not only the anchors.
                candidate.score = GeometryUtils.meanProjectionInt(points, candidate.segment);
                candidates.add(candidate);
            }
        }
        for (int i6 = 0; i6 < anchors.size(); i6++) {
            Candidate candidate2 = new Candidate();
            candidate2.segment = GeometryUtils.lineThroughPointAtAngleAltInt(angle, ((IntPoint) anchors.get(i6)).copy());
            candidate2.score = GeometryUtils.meanProjectionInt(points, candidate2.segment);
            candidates.add(candidate2);
        }
        // The lowest score wins. The comparison is strict, so among equal scores the earliest
        // candidate is kept, and any two-anchor segment comes before every angle line.
        Candidate best = (Candidate) candidates.get(0);
        for (int i7 = 0; i7 < candidates.size(); i7++) {
            if (((Candidate) candidates.get(i7)).score < best.score) {
                best = (Candidate) candidates.get(i7);
            }
        }
        // Moves both ends onto the best line.
        List ends = new ArrayList();
        ends.add(pair.upper.copy());
        ends.add(pair.lower.copy());
        // Each end gets a line through it at best's angle, and is replaced by what
        // intersectAxesOrDefaultInt returns for best's segment and that line, with the end as the
        // third argument.
        for (int i8 = 0; i8 < ends.size(); i8++) {
            IntPoint end = ((IntPoint) ends.get(i8)).copy();
            LineGeometry lineThroughPointAtAngleInt = GeometryUtils.lineThroughPointAtAngleInt(best.segment.getAngle(), end.copy());
            GeometryUtils.intersectAxesOrDefaultInt(best.segment, lineThroughPointAtAngleInt, end.copy()).copyTo(end);
            ends.set(i8, end.copy());
        }
        // Upper stays first and lower second, as in the pair from findUpperLower.
        return new PointPair2((IntPoint) ends.get(0), (IntPoint) ends.get(1));
    }

    /**
     * Returns the minimum point under the chosen order as upper and the maximum as lower; an empty
     * input fails at get(0).
     */
    public static PointPair2 findUpperLower(List<IntPoint> points, double angle) {
        PointPair2 pair = new PointPair2();
        IntPoint first = points.get(0).copy();
        IntPoint last = points.get(0).copy();
        Comparator comparator;
        // Below π/6 in absolute value points are ordered by X then Y, otherwise by Y then X. With
        // angle 0 and points (4,2), (1,7), (4,0), upper is (1,7) and lower is (4,2), because the X
        // tie at 4 goes to the larger Y.
        if (MathUtil.abs(angle) < 0.5235987755982988d) {
            comparator = new ByXComparator();
        } else {
            comparator = new ByYComparator();
        }
        for (int i = 0; i < points.size(); i++) {
            IntPoint current = points.get(i).copy();
            // The comparisons are strict, so a point equal to the current minimum or maximum
            // leaves it in place.
            if (0 < comparator.compare(first.copy(), current.copy())) {
                current.copyTo(first);
            }
            if (comparator.compare(last.copy(), current.copy()) < 0) {
                current.copyTo(last);
            }
        }
        first.copyTo(pair.upper);
        last.copyTo(pair.lower);
        return pair;
    }

    /**
     * Guards findUpperLower against short input: an empty list throws ArgumentException2, and a
     * single vertex is returned as both upper and lower.
     */
    public static PointPair2 getUpperLowerWithSingleCheck(List<IntPoint> vertices, double angle) {
        if (vertices.size() == 0) {
            throw new ArgumentException2("List in GetUpperLowerWithSigleCheck is zero");
        } else if (vertices.size() == 1) {
            return new PointPair2(vertices.get(0), vertices.get(0));
        } else {
            return findUpperLower(vertices, angle);
        }
    }

    /**
     * segment drives only the per-column or per-row thinning, where firstOrder picks the smallest
     * (true) or largest (false) distance. The thinned list, not vertices, goes on to
     * findDistantPair and is the set its candidates are scored against.
     */
    public static PointPair2 getBalancedDistantPoints(List<IntPoint> vertices, double angle, LineGeometry segment, boolean firstOrder) {
        if (vertices.size() == 0) {
            throw new ArgumentException2("List in GetBalancedDistantPoints is zero");
        } else if (vertices.size() == 1) {
            return new PointPair2(vertices.get(0), vertices.get(0));
        } else if (vertices.size() == 2) {
            return findUpperLower(vertices, angle);
        } else {
            List list;
            // This uses the same π/4 split as findDistantPair, so the thinning axis matches the
            // axis that findDistantPair reduces along.
            if (MathUtil.abs(angle) < 0.7853981633974483d) {
                list = selectExtremePointsAlongX(vertices, segment, firstOrder);
            } else {
                list = selectExtremePointsAlongY(vertices, segment, firstOrder);
            }
            return findDistantPair(list, angle);
        }
    }

    /**
     * Orders points by X, breaking ties by Y, for column reduction and shallow angles. compare
     * casts both arguments to IntPoint, so it only works on IntPoint elements.
     */
    protected static class ByXComparator implements Comparator {
        public int compareByXThenY(IntPoint p1, IntPoint p2) {
            int result = Int32.compare(p1.getX(), p2.getX());
            if (result == 0) {
                return Int32.compare(p1.getY(), p2.getY());
            }
            return result;
        }

        @Override
        public int compare(Object p1, Object p2) {
            return compareByXThenY((IntPoint) p1, (IntPoint) p2);
        }
    }

    /**
     * Orders points by Y, breaking ties by X, for row reduction and for angles at or above π/6.
     */
    protected static class ByYComparator implements Comparator {
        public int compareByYThenX(IntPoint p1, IntPoint p2) {
            int result = Int32.compare(p1.getY(), p2.getY());
            if (result == 0) {
                return Int32.compare(p1.getX(), p2.getX());
            }
            return result;
        }

        @Override
        public int compare(Object p1, Object p2) {
            return compareByYThenX((IntPoint) p1, (IntPoint) p2);
        }
    }

    /**
     * Holds a point together with the value weightPoints obtained for it; the select methods
     * compare distance within one column or row.
     */
    protected static class WeightedPoint {
        public IntPoint point = new IntPoint();
        public double distance;

        public WeightedPoint(IntPoint source, double distance) {
            source.copyTo(this.point);
            this.distance = distance;
        }
    }

    /**
     * Holds a candidate line and its mean projection score, where a lower score is better. The
     * no-argument constructor serves the angle-based candidates, whose segment is assigned
     * afterwards; score stays 0.0 until it is set.
     */
    protected static class Candidate {
        public LineGeometry segment = null;
        public double score = 0.0d;

        public Candidate(IntPoint start, IntPoint end) {
            this.segment = new LineGeometry(start, end);
        }

        public Candidate() {
        }
    }
}
