/*
 * Picks two end points and a fitting line from a cloud of integer points. findExtremes takes the
 * least and greatest point under an X-then-Y or Y-then-X order chosen by orientation. findBestPair
 * thins the cloud to one point per column or row and gathers anchor points. It scores candidate
 * lines through those anchors with GeometryUtils.meanProjectionInt over the whole cloud, keeps the
 * lowest score and projects the two extremes onto that line. findBalancedPair first thins the
 * cloud by each point's projection value against a given segment, then hands the survivors to
 * findBestPair. findExtremes, findBestPair and the keepFarthest helpers read element 0 unchecked
 * and so fail on an empty list, while findExtremesChecked and findBalancedPair reject it with
 * ArgumentException2.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class PointSelector {
    // Keeps one point per X column: the greatest by X then Y.
    protected static List<IntPoint> keepFarthestPerX(List<IntPoint> list) {
        List<IntPoint> dest = new ArrayList<IntPoint>();
        Comparator<IntPoint> comparator = new PointSelector.XYComparator();

        // The X range sizes the bucket array below: points at X 5, 7 and 9 give 9 - 5 + 1 = 5
        // slots, two of them left empty.
        int minX = list.get(0).getX();
        int maxX = list.get(0).getX();
        for (int index = 0; index < list.size(); ++index) {
            IntPoint point = list.get(index).copy();
            if (point.getX() < minX) {
                minX = point.getX();
            }

            if (maxX < point.getX()) {
                maxX = point.getX();
            }
        }

        // Slots are pre-filled with fresh points, but only slots flagged in isContains are ever
        // read back, so these placeholders never reach the result.
        IntPoint[] points = new IntPoint[maxX - minX + 1];
        for (int index = 0; index < points.length; ++index) {
            points[index] = new IntPoint();
        }

        boolean[] isContains = new boolean[points.length];
        for (int i = 0; i < list.size(); ++i) {
            IntPoint point = list.get(i).copy();
            int k = point.getX() - minX;
            // The first point seen in a column claims the slot, and later ones replace it only if
            // the XYComparator ranks them higher, which within one column means a larger Y; (4,2)
            // followed by (4,7) leaves (4,7).
            if (!isContains[k]) {
                isContains[k] = true;
                points[k] = point;
                continue;
            }

            if (comparator.compare(points[k], point) < 0) {
                points[k] = point;
            }
        }

        // Walking the slots in index order returns the survivors sorted by increasing X.
        for (int index = 0; index < isContains.length; ++index) {
            if (isContains[index]) {
                dest.add(points[index].copy());
            }
        }

        return dest;

    }

    /**
     * Magnitudes below π/6 sort by X then Y, larger ones by Y then X; the list is sorted in place.
     */
    protected static void sortByAngle(List<IntPoint> list, double angle) {
        if (MathUtil.abs(angle) < 0.5235987755982988D) {
            Collections.sort(list, new PointSelector.XYComparator());
        } else {
            Collections.sort(list, new PointSelector.YXComparator());
        }
    }

    /**
     * Pairs each point with the value at the same index in the list from
     * GeometryUtils.projectPointsRoundedInt against segment, so that list must match pts in length
     * and order.
     */
    protected static List<PointSelector.WeightedPoint> withDistances(List<IntPoint> pts, LineGeometry segment) {
        List<PointSelector.WeightedPoint> result = new ArrayList(pts.size());
        List distances = GeometryUtils.projectPointsRoundedInt(pts, segment);

        for (int i = 0; i < distances.size(); ++i) {
            result.add(new PointSelector.WeightedPoint(pts.get(i).copy(), ((Double) distances.get(i)).doubleValue()));
        }

        return result;
    }

    // Keeps one point per Y row: the greatest by Y then X.
    protected static List<IntPoint> keepFarthestPerY(List<IntPoint> list) {
        List<IntPoint> dest = new ArrayList<IntPoint>();
        Comparator<IntPoint> comparator = new PointSelector.YXComparator();

        int minY = list.get(0).getY();
        int maxY = list.get(0).getY();
        for (int index = 0; index < list.size(); ++index) {
            IntPoint point = list.get(index).copy();
            if (point.getY() < minY) {
                minY = point.getY();
            }

            if (maxY < point.getY()) {
                maxY = point.getY();
            }
        }

        IntPoint[] points = new IntPoint[maxY - minY + 1];
        for (int index = 0; index < points.length; ++index) {
            points[index] = new IntPoint();
        }

        boolean[] isContains = new boolean[points.length];
        for (int i = 0; i < list.size(); ++i) {
            IntPoint point = list.get(i).copy();
            // Same bucketing as keepFarthestPerX with the axes swapped: each Y row keeps its point
            // with the largest X, and the result comes out by increasing Y.
            if (!isContains[point.getY() - minY]) {
                isContains[point.getY() - minY] = true;
                points[point.getY() - minY] = point;
                continue;
            }

            if (comparator.compare(points[point.getY() - minY], point) < 0) {
                points[point.getY() - minY] = point;
            }
        }

        for (int index = 0; index < isContains.length; ++index) {
            if (isContains[index]) {
                dest.add(points[index].copy());
            }
        }

        return dest;
    }

    /**
     * Anchors come from the thinned list, but every candidate is scored against the full pts list.
     * Columns are used when the orientation is below π/4 in magnitude and rows otherwise, while
     * findExtremes switches its order at π/6, so between those two angles the steps work on
     * different axes.
     */
    public static PointSelector.PairResult findBestPair(List<IntPoint> pts, double orientation) {
        Object obj = null;
        PointPair2 sparForExcxapol = findExtremes(pts, orientation);
        obj = null;
        List<IntPoint> pq;
        if (MathUtil.abs(orientation) < 0.7853981633974483D) {
            pq = keepFarthestPerX(pts);
        } else {
            pq = keepFarthestPerY(pts);
        }

        // Anchor points: the extremes plus the first points beyond each distance threshold from either end.
        List<IntPoint> anchors = new ArrayList<IntPoint>();
        anchors.add(sparForExcxapol.first.copy());
        anchors.add(sparForExcxapol.second.copy());
        // mx is the distance between the two extremes, and the thresholds are a fixed 2.9 plus 20%
        // and 30% of mx. With mx = 20 they are 2.9, 4 and 6, so a point 5 away from the start
        // meets the first two at once and is added twice; anchors may therefore repeat, and there
        // are at most 2 + 3 + 3 = 8 of them.
        double mx = GeometryUtils.distanceInt(sparForExcxapol.first, sparForExcxapol.second);
        double[] thresholds = new double[]{2.9D, mx * 0.2D, mx * 0.3D};
        boolean[] found = new boolean[thresholds.length];
        IntPoint base = ((IntPoint) pq.get(0)).copy();

        int i;
        // Each threshold fires at most once, at the first point in pq order whose distance from
        // pq's first point reaches it.
        for (i = 0; i < pq.size(); ++i) {
            double distance = GeometryUtils.distanceInt(base, pq.get(i));

            for (int j = 0; j < thresholds.length; ++j) {
                if (!found[j] && thresholds[j] <= distance) {
                    found[j] = true;
                    anchors.add(pq.get(i).copy());
                }
            }
        }

        // Resets the found flags and moves base to pq's last point so the same thresholds are
        // searched backwards from the other end.
        i = (int) thresholds.length;
        found = new boolean[i];
        pq.get(pq.size() - 1).copyTo(base);

        double dist;
        for (i = pq.size() - 1; 0 <= i; --i) {
            dist = GeometryUtils.distanceInt(base, pq.get(i));

            for (int j = 0; j < thresholds.length; ++j) {
                if (!found[j] && thresholds[j] <= dist) {
                    found[j] = true;
                    anchors.add(pq.get(i).copy());
                }
            }
        }

        List<PointSelector.Candidate> candidates = new ArrayList<PointSelector.Candidate>();

        // Starting j at i also pairs every anchor with itself, giving a line defined by one
        // repeated point.
        for (i = 0; i < anchors.size(); ++i) {
            for (int j = i; j < anchors.size(); ++j) {
                PointSelector.Candidate pairCandidate = new PointSelector.Candidate(anchors.get(i).copy(), anchors.get(j).copy());
                pairCandidate.score = GeometryUtils.meanProjectionInt(pts, pairCandidate.segment);
                candidates.add(pairCandidate);
            }
        }

        // For each anchor, a line through it at the requested orientation is also scored, so the
        // given angle competes with the two-point lines.
        for (i = 0; i < anchors.size(); ++i) {
            PointSelector.Candidate candidate = new PointSelector.Candidate();
            candidate.segment = GeometryUtils.lineThroughPointAtAngleAltInt(orientation, anchors.get(i));
            candidate.score = GeometryUtils.meanProjectionInt(pts, candidate.segment);
            candidates.add(candidate);
        }

        PointSelector.Candidate cd = candidates.get(0);

        // Lowest score wins, and the strict comparison keeps the earliest candidate on a tie, so a
        // two-point line beats an orientation line with an equal score.
        for (i = 0; i < candidates.size(); ++i) {
            if (candidates.get(i).score < cd.score) {
                cd = candidates.get(i);
            }
        }

        // Project the extremes onto the best line.
        List<IntPoint> ends = new ArrayList<IntPoint>();
        ends.add(sparForExcxapol.first.copy());
        ends.add(sparForExcxapol.second.copy());

        // Each extreme is moved onto the chosen line by intersecting cd.segment with a line
        // through the extreme at the chosen line's angle; a copy of the extreme is passed as the
        // default result of GeometryUtils.intersectAxesOrDefaultInt.
        for (i = 0; i < ends.size(); ++i) {
            IntPoint p = ends.get(i).copy();
            LineGeometry orientationSegment = GeometryUtils.lineThroughPointAtAngleInt(cd.segment.getAngle(), p);
            GeometryUtils.intersectAxesOrDefaultInt(cd.segment, orientationSegment, p.copy()).copyTo(p);
            ends.set(i, p.copy());
        }

        return new PointSelector.PairResult(ends.get(0).copy(), ends.get(1).copy(), cd.segment);
    }

    /**
     * a ends as the least and b as the greatest point under the chosen order, so for a
     * near-horizontal orientation a is the leftmost point (lowest Y among equal X) and b the
     * rightmost. Only equal points compare as ties, and then the first one found is kept.
     */
    public static PointPair2 findExtremes(List<IntPoint> pts, double orientation) {
        PointPair2 res = new PointPair2();
        IntPoint a = pts.get(0).copy();
        IntPoint b = pts.get(0).copy();
        Object obj = null;
        Comparator comparator;
        if (MathUtil.abs(orientation) < 0.5235987755982988D) {
            comparator = new PointSelector.XYComparator();
        } else {
            comparator = new PointSelector.YXComparator();
        }

        for (int i = 0; i < pts.size(); ++i) {
            IntPoint p = pts.get(i).copy();
            if (0 < comparator.compare(a.copy(), p.copy())) {
                a = p;
            }

            if (comparator.compare(b, p) < 0) {
                b = p;
            }
        }

        res.first = a;
        res.second = b;
        return res;
    }

    /**
     * Wraps findExtremes with guards: an empty list throws ArgumentException2, and a single point
     * is returned as both ends.
     */
    public static PointPair2 findExtremesChecked(List<IntPoint> pts, double orientation) {
        if (pts.size() == 0) {
            throw new ArgumentException2("List in GetUpperLowerWithSigleCheck is zero");
        } else if (pts.size() == 1) {
            return new PointPair2(pts.get(0), pts.get(0));
        } else {
            return findExtremes(pts, orientation);
        }
    }

    /**
     * Thins pts to one point per column (orientation below π/4 in magnitude) or per row. Within
     * each it keeps the point whose projection value against orientationSegment is smallest when
     * minMax is true and largest otherwise, then passes the survivors to findBestPair, whose
     * PairResult is returned.
     */
    public static PointPair2 findBalancedPair(List<IntPoint> pts, double orientation, LineGeometry orientationSegment, boolean minMax) {
        if (pts.size() == 0) {
            throw new ArgumentException2("List in GetBalancedDistantPoints is zero");
        } else if (pts.size() == 1) {
            return new PointPair2(pts.get(0), pts.get(0));
        } else {
            List<PointSelector.WeightedPoint> listWDs = withDistances(pts, orientationSegment);
            Object result = null;
            PointSelector.WeightedPoint[] wps;
            int i;

            if (MathUtil.abs(orientation) < 0.7853981633974483D) {
                int minX = ((PointSelector.WeightedPoint) listWDs.get(0)).point.getX();
                int maxX = ((PointSelector.WeightedPoint) listWDs.get(0)).point.getX();

                for (i = 0; i < listWDs.size(); ++i) {
                    int val = ((PointSelector.WeightedPoint) listWDs.get(i)).point.getX();
                    if (val < minX) {
                        minX = val;
                    }

                    if (maxX < val) {
                        maxX = val;
                    }
                }

                wps = new PointSelector.WeightedPoint[maxX - minX + 1];

                for (i = 0; i < listWDs.size(); ++i) {
                    int val2 = ((PointSelector.WeightedPoint) listWDs.get(i)).point.getX() - minX;
                    // Both branches replace only on a strict comparison, so equal values keep the
                    // earlier point; with minMax false, values 3.0 then 5.0 in one column leave
                    // the 5.0 point.
                    if (null == wps[val2]) {
                        wps[val2] = listWDs.get(i);
                    } else if (minMax) {
                        if (((PointSelector.WeightedPoint) listWDs.get(i)).distance < wps[val2].distance) {
                            wps[val2] = listWDs.get(i);
                        }
                    } else if (wps[val2].distance < ((PointSelector.WeightedPoint) listWDs.get(i)).distance) {
                        wps[val2] = listWDs.get(i);
                    }
                }
            } else {
                int minY = ((PointSelector.WeightedPoint) listWDs.get(0)).point.getY();
                int maxY = ((PointSelector.WeightedPoint) listWDs.get(0)).point.getY();

                for (i = 0; i < listWDs.size(); ++i) {
                    int val = ((PointSelector.WeightedPoint) listWDs.get(i)).point.getY();
                    if (val < minY) {
                        minY = val;
                    }

                    if (maxY < val) {
                        maxY = val;
                    }
                }

                wps = new PointSelector.WeightedPoint[maxY - minY + 1];

                for (i = 0; i < listWDs.size(); ++i) {
                    int k = ((PointSelector.WeightedPoint) listWDs.get(i)).point.getY() - minY;
                    if (null == wps[k]) {
                        wps[k] = listWDs.get(i);
                    } else if (minMax) {
                        if (((PointSelector.WeightedPoint) listWDs.get(i)).distance < wps[k].distance) {
                            wps[k] = listWDs.get(i);
                        }
                    } else if (wps[k].distance < ((PointSelector.WeightedPoint) listWDs.get(i)).distance) {
                        wps[k] = listWDs.get(i);
                    }
                }
            }

            if (null == wps) {
                return null;
            } else {
                PointPair2 pair = null;
                // A single slot means every point shares one column or row, and since the lowest
                // slot is always filled, that point is returned as both ends without fitting a
                // line.
                if (wps.length <= 1) {
                    pair = new PointPair2(wps[0].point, wps[0].point);
                } else {
                    List list = new ArrayList(wps.length);

                    // Null slots are columns or rows with no points, and skipping them keeps the
                    // survivors in increasing axis order.
                    for (i = 0; i < wps.length; ++i) {
                        if (null != wps[i]) {
                            list.add(wps[i].point.copy());
                        }
                    }

                    pair = findBestPair(list, orientation);
                }

                return pair;
            }
        }
    }

    /**
     * Holds its own copy of the point, because the constructor copies into a fresh IntPoint, so
     * later changes to the caller's point do not affect it.
     */
    protected static class WeightedPoint {
        public IntPoint point = new IntPoint();
        public double distance;

        public WeightedPoint(IntPoint point, double distance) {
            point.copyTo(this.point);
            this.distance = distance;
        }
    }

    /**
     * Pair of end points extended with the line that findBestPair chose.
     */
    static class PairResult extends PointPair2 {
        public LineGeometry segment = null;

        public PairResult() {
        }

        public PairResult(IntPoint p1, IntPoint p2, LineGeometry segment) {
            super(p1, p2);
            this.segment = segment;
        }
    }

    /**
     * A candidate line and its mean projection score over the cloud, where findBestPair treats a
     * lower score as better.
     */
    protected static class Candidate {
        public LineGeometry segment = null;
        public double score = 0.0D;

        public Candidate() {
        }

        public Candidate(IntPoint p1, IntPoint p2) {
            this.segment = new LineGeometry(p1, p2);
        }
    }

    /**
     * Raw Comparator that casts both arguments to IntPoint, so anything else fails with
     * ClassCastException; it orders by X, then by Y.
     */
    protected static class XYComparator implements Comparator {
        public int compareXY(IntPoint p1, IntPoint p2) {
            int cmp = Int32.compare(p1.getX(), p2.getX());
            if (cmp == 0) {
                cmp = Int32.compare(p1.getY(), p2.getY());
            }

            return cmp;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareXY((IntPoint) o1, (IntPoint) o2);
        }
    }

    /**
     * Mirror of XYComparator that orders by Y, then by X.
     */
    protected static class YXComparator implements Comparator {
        public int compareYX(IntPoint p1, IntPoint p2) {
            int cmp = Int32.compare(p1.getY(), p2.getY());
            if (cmp == 0) {
                cmp = Int32.compare(p1.getX(), p2.getX());
            }

            return cmp;
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareYX((IntPoint) o1, (IntPoint) o2);
        }
    }
}
