package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.lib.imaging.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Barcode stroke point simplification
 */
class StrokeSimplifier {
    /**
     * Simplifies a list of points.
     *
     * <p>Filters <code>points</code>, preserving the order and returning the
     * list of retained points. Also preserves the end-points.</p>
     *
     * <p>Uses the Ramer-Douglas-Peucker algorithm.</p>
     *
     * @param points the original list of points
     * @param tol    the tolerance value
     * @return the filtered point list
     */
    public static List<IntPoint> reducePoints(List<IntPoint> points, double tol) {
        List<IntPoint> result = new ArrayList<IntPoint>();

        // With fewer than three points nothing lies between the kept end points, so a copy of the
        // input is returned as is.
        if (points.size() < 3) {
            result.addAll(points);
            return result;
        }

        // Flags of the points to retain
        boolean[] del = new boolean[points.size()];

        for (int i = 0; i < del.length; i++) {
            del[i] = false;
        }

        // The end points are always retained, whatever the tolerance.
        del[0] = true;
        del[del.length - 1] = true;

        List<Pair<Integer, Integer>> ranges = new ArrayList<Pair<Integer, Integer>>();

        ranges.add(new Pair<Integer, Integer>(0, points.size() - 1));

        // The ranges list is used as a stack, taking the last entry first. A split index is an end
        // of both halves, so it is never picked again. Each half is strictly shorter, so the loop
        // ends.
        while (0 < ranges.size()) {
            Pair<Integer, Integer> range = ranges.get(ranges.size() - 1);
            ranges.remove(ranges.size() - 1);

            Pair<Integer, Double> meta = findFarthestIndex(range, points);

            // A range is split only at an interior point whose distance is strictly above tol. A
            // distance equal to tol drops the point.
            if (!meta.first.equals(range.first) && !meta.first.equals(range.second) && (!(meta.second <= tol))) {
                del[meta.first] = true;

                ranges.add(new Pair<Integer, Integer>(range.first, meta.first));
                ranges.add(new Pair<Integer, Integer>(meta.first, range.second));
            }
        }

        // Retained points are emitted in their original order.
        for (int i = 0; i < del.length; i++) {
            if (del[i]) {
                result.add(points.get(i));
            }
        }

        return result;
    }

    /**
     * Fills gaps in a point list
     *
     * @param points An original list of points
     * @return A new list with minimum gaps
     */
    public static List<IntPoint> fillGaps(List<IntPoint> points) {
        List<IntPoint> result = new ArrayList<IntPoint>();

        // Requires at least one point, because the last point is read after the loop.
        for (int i = 0; i < points.size() - 1; i++) {
            IntPoint current = points.get(i).copy();
            IntPoint next = points.get(i + 1).copy();

            double dist = GeometryUtils.distanceInt(current, next);

            // Adjacent and diagonal neighbours (distance 1 or about 1.414) are kept as is. A gap
            // of 2 or more is rasterized.
            if (1.7 < dist) {
                List<IntPoint> line = LineRasterizer.rasterize(current, next);
                // The segment's end point is dropped so it is not added twice. It is added as the
                // next pair's start, or after the loop.
                line.remove(next.copy());
                result.addAll(line);
            } else {
                result.add(current.copy());
            }
        }

        // The final point is appended exactly once.
        result.add(points.get(points.size() - 1).copy());

        return result;
    }

    /**
     * Builds stroke lines for an initial decode result
     *
     * @param result   the initial decode result
     * @param useSides the stroke directions
     * @param smooth   stroke smoothing flag
     * @return Stroke lines for a barcode
     */
    public static EdgePoints buildStrokes(BarcodeResult result, int useSides, boolean smooth) {
        EdgePoints ep = new EdgePoints(result);
        List<IntPoint> points = new ArrayList<IntPoint>();
        int i;

        for (i = 0; i < result.symbols.size(); i++) {
            points.add(result.symbols.get(i).center.copy());
        }

        PointPair2 axis = GeometryUtils.extremePointPair(points);

        // useSides 2 builds only the end-point stroke, 1 only the start-point stroke, 3 both. Any
        // other value leaves both strokes as set by the constructor.
        if (useSides == 2 || useSides == 3) {
            List<IntPoint> endPoints = new ArrayList<IntPoint>();

            // End points are ordered against edge B-C and start points against edge A-D. Both
            // share the axis through the extreme symbol centres.
            PointPair2 edge = new PointPair2(result.bounds.cornerB, result.bounds.cornerC);

            for (i = 0; i < result.symbols.size(); i++) {
                endPoints.add(result.symbols.get(i).endPoint.copy());
            }

            ep.endPoints = orderByBoundary(axis, edge, endPoints);

            if (smooth) {
                ep.endPoints = smoothStroke(axis, edge, ep.endPoints, ep.tolerance);
            }
        }

        if (useSides == 1 || useSides == 3) {
            List<IntPoint> startPoints = new ArrayList<IntPoint>();

            PointPair2 edge = new PointPair2(result.bounds.cornerA, result.bounds.cornerD);

            for (i = 0; i < result.symbols.size(); i++) {
                startPoints.add(result.symbols.get(i).startPoint.copy());
            }

            ep.startPoints = orderByBoundary(axis, edge, startPoints);

            if (smooth) {
                ep.startPoints = smoothStroke(axis, edge, ep.startPoints, ep.tolerance);
            }
        }

        return ep;
    }

    /**
     * Finds a farthest point index
     *
     * @param range  range of points to explore
     * @param points all input points
     * @return the pair containing the farthest point number and the distance
     */
    protected static Pair<Integer, Double> findFarthestIndex(Pair<Integer, Integer> range, List<IntPoint> points) {
        List<Integer> numbers = new ArrayList<Integer>();
        List<IntPoint> sub = new ArrayList<IntPoint>();

        // The range is inclusive at both ends.
        for (int i = range.first; i <= range.second; i++) {
            numbers.add(i);
            sub.add(points.get(i).copy());
        }

        LineGeometry line = new LineGeometry(sub.get(0), sub.get(sub.size() - 1));

        List<Double> distances = GeometryUtils.projectPointsRoundedInt(sub, line);

        int bestIndex = numbers.get(0);
        double bestDistance = distances.get(0);

        // Strict comparison keeps the earliest index on ties. If no value beats the first one,
        // range.first is returned, which reducePoints treats as "no split".
        for (int i = 0; i < distances.size(); i++) {
            if (bestDistance < distances.get(i)) {
                bestIndex = numbers.get(i);
                bestDistance = distances.get(i);
            }
        }

        return new Pair<Integer, Double>(bestIndex, bestDistance);
    }

    /**
     * Adds stroke corners at the ends of a stroke as stroke points
     *
     * @param axis   diagonal line of barcode island (used to define sides)
     * @param edge   edge line of a barcode island (used to define corners)
     * @param points source stroke points
     * @param tol    the tolerance value
     * @return a smoothed list of points
     */
    protected static List<IntPoint> smoothStroke(PointPair2 axis, PointPair2 edge, List<IntPoint> points, double tol) {
        List<IntPoint> result = new ArrayList<IntPoint>();
        result.addAll(points);

        // Two or fewer points are returned unchanged, without corners.
        if (points.size() <= 2) {
            return result;
        }

        // The tolerance is scaled by 5 and clamped to [7, 40]. For example, 1 gives 7, 3 gives 15
        // and 10 gives 40.
        tol = MathUtil.max(tol * 5, 7);
        tol = MathUtil.min(tol, 40);

        /* Searches first corner */

        LineGeometry edgeLine = new LineGeometry(edge.start, edge.end);
        LineGeometry axisLine = new LineGeometry(axis.start, axis.end);

        IntPoint probe = points.get(0).copy();
        List<IntPoint> closePoints = new ArrayList<IntPoint>();

        // Collects the leading run of points within tol of the first point. It stops at the first
        // farther point, even if later points are close again.
        for (int i = 0; i < points.size(); i++) {
            IntPoint point = points.get(i).copy();
            double distance = GeometryUtils.distanceInt(probe, point);
            if (tol < distance) {
                break;
            }

            closePoints.add(point.copy());
        }

        PointPair2 corners = DistantPoints.getBalancedDistantPoints(closePoints, edgeLine.getAngle(), axisLine, false);

        IntPoint corner = nearerCorner(corners, probe.copy()).copy();

        // The corner is prepended only when it differs from the stroke's first point.
        if (!probe.equals(corner)) {
            result.add(0, corner.copy());
        }

        /* Searches second corner */

        points.get(points.size() - 1).copyTo(probe);
        closePoints = new ArrayList<IntPoint>();

        // Same search, walking backwards from the last point.
        for (int i = points.size() - 1; 0 <= i; i--) {
            IntPoint point = points.get(i).copy();
            double dist = GeometryUtils.distanceInt(probe, point);
            if (tol < dist) {
                break;
            }

            closePoints.add(point.copy());
        }

        corners = DistantPoints.getBalancedDistantPoints(closePoints, edgeLine.getAngle(), axisLine, false);

        // Overwriting corner is harmless, because the first corner was stored as a copy.
        nearerCorner(corners, probe.copy()).copyTo(corner);

        if (!probe.equals(corner)) {
            // The second corner is appended after the last point.
            result.add(corner.copy());
        }

        return result;
    }

    /**
     * Provides a corner closer to a point
     *
     * @param corners a corners pair
     * @param point   a probe point
     * @return the corner
     */
    protected static IntPoint nearerCorner(PointPair2 corners, IntPoint point) {
        double d1 = GeometryUtils.distanceInt(corners.start, point);
        double d2 = GeometryUtils.distanceInt(corners.end, point);

        // On equal distances the end corner is chosen. The pair's own object is returned, and
        // callers copy it.
        if (d1 < d2) {
            return corners.start;
        } else {
            return corners.end;
        }
    }

    /**
     * Orders a list of points along the frame
     *
     * <p>Removes duplicate points, splits the points into buckets
     * by their distance from the <code>edge</code> line and joins the buckets.</p>
     *
     * @param axis   a given axis line of the symbol island
     * @param edge   a given side line of the symbol island
     * @param points source points (not modified)
     * @return ordered points
     */
    protected static List<IntPoint> orderByBoundary(PointPair2 axis, PointPair2 edge, List<IntPoint> points) {
        List<IntPoint> unique = removeDuplicates(points);
        List<List<IntPoint>> sections = bucketByDistance(axis, edge, unique);

        List<IntPoint> result = joinChains(sections);

        return result;
    }

    /**
     * Joins a list of point lists so that the last end point was close to a first point
     *
     * @param sections a list of point buckets
     * @return joined point list
     */
    protected static List<IntPoint> joinChains(List<List<IntPoint>> sections) {
        List<IntPoint> result = new ArrayList<IntPoint>();
        IntPoint lastEnd = IntPoint.empty.copy();

        // sections must be non-empty. The first section is taken in stored order.
        List<IntPoint> section = sections.get(0);

        for (int i = 0; i < section.size(); i++) {
            result.add(section.get(i).copy());
            section.get(i).copyTo(lastEnd);
        }

        for (int i = 1; i < sections.size(); i++) {
            section = sections.get(i);
            // A single point needs no orientation check.
            if (1 == section.size()) {
                result.add(section.get(0).copy());
                section.get(0).copyTo(lastEnd);
                continue;
            }

            double extr1 = GeometryUtils.distanceInt(lastEnd, section.get(0));
            double extr2 = GeometryUtils.distanceInt(lastEnd, section.get(section.size() - 1));

            // Each further section is oriented so that its extremity nearer the last appended
            // point comes first. On ties the section is reversed.
            if (extr1 < extr2) {
                for (int j = 0; j < section.size(); j++) {
                    result.add(section.get(j).copy());
                    section.get(j).copyTo(lastEnd);
                }
            } else {
                for (int j = section.size() - 1; 0 <= j; j--) {
                    result.add(section.get(j).copy());
                    section.get(j).copyTo(lastEnd);
                }
            }
        }

        return result;
    }

    /**
     * Divides points into buckets so that every bucket
     * resides at the same distance from the side line.
     * Points of a bucket are ordered along the axis line.
     *
     * @param axis   a given axis line of the symbol island
     * @param edge   a given side line of the symbol island
     * @param points source points
     * @return a list of point lists
     */
    protected static List<List<IntPoint>> bucketByDistance(PointPair2 axis, PointPair2 edge, List<IntPoint> points) {
        List<List<IntPoint>> result = new ArrayList<List<IntPoint>>();
        LineGeometry sideLine = new LineGeometry(edge.start, edge.end);

        // Values are measured against a line parallel to the side line, through a point offset 100
        // from it. This gives every point a comparable distance from the edge.
        PointF2 farPoint = GeometryUtils.pickOffsetPointAxis(
                sideLine, 100, GeometryUtils.quadAreaInt(edge.start), GeometryUtils.quadAreaInt(edge.end), false).copy();

        LineGeometry line = GeometryUtils.lineThroughPointAtAngle(sideLine.getAngle(), farPoint);
        List<Double> pq = GeometryUtils.projectPointsRoundedInt(points, line);

        /* Determines boundaries */

        double min = pq.get(0), max = pq.get(0);

        // Needs at least one point, since min and max start from the first value.
        for (int i = 0; i < pq.size(); i++) {
            double value = pq.get(i);

            if (value < min) {
                min = value;
            }
            if (max < value) {
                max = value;
            }
        }

        // For example, min 3 and max 7.2 give 5 buckets and 6 bins (indices 0..5). The extra bin
        // keeps index == buckets valid.
        int buckets = (int) MathUtil.ceiling(max - min);
        List<IntPoint>[] bins = new List[buckets + 1];

        /* Divides "island" pixels into buckets */

        for (int i = 0; i < pq.size(); i++) {
            IntPoint point = points.get(i).copy();

            // For example, value 5.6 with min 3 gives 3.1, which truncates to bin 3. Clamping
            // keeps the index within [0, buckets].
            double value = pq.get(i).doubleValue();
            // Rounds to the nearest bucket
            int index = (int) MathUtil.min(MathUtil.max(value - min + 0.5, 0), buckets);

            if (null == bins[index]) {
                bins[index] = new ArrayList<IntPoint>();
            }

            bins[index].add(point.copy());
        }

        LineGeometry axisLine = new LineGeometry(axis.start, axis.end);

        // Bins are visited in increasing distance, and empty bins are skipped, so no section is
        // ever empty.
        for (int i = 0; i < bins.length; i++) {
            if (null == bins[i] || !(bins[i].size() > 0)) {
                continue;
            }

            // A singleton bin needs no sorting along the axis.
            if (1 == bins[i].size()) {
                result.add(bins[i]);
            } else {
                result.add(sortByProjection(axisLine, bins[i]));
            }
        }

        return result;
    }

    /**
     * Orders a bucket of points along the axis line
     *
     * @param axis   a given axis line of the symbol island
     * @param points the points to order
     * @return an ordered points list
     */
    protected static List<IntPoint> sortByProjection(LineGeometry axis, List<IntPoint> points) {
        List<IntPoint> result = new ArrayList<IntPoint>();

        List<Double> pq = GeometryUtils.projectPointsRoundedInt(points, axis);

        GenericList<Pair<Double, IntPoint>> stack = new GenericList<Pair<Double, IntPoint>>();

        for (int i = 0; i < points.size(); i++) {
            stack.add(new Pair<Double, IntPoint>(pq.get(i), points.get(i).copy()));
        }

        // Orders the points by ascending projection on the axis.
        stack.sort(new DistanceComparator());

        for (int i = 0; i < points.size(); i++) {
            result.add(stack.get(i).second.copy());
        }

        return result;
    }

    /**
     * Removes duplicate points
     *
     * @param points source list of points
     * @return a revised list
     */
    protected static List<IntPoint> removeDuplicates(List<IntPoint> points) {
        List<IntPoint> result = new ArrayList<IntPoint>();

        // Zero or one point cannot contain duplicates.
        if (points.size() <= 1) {
            result.addAll(points);
            return result;
        }

        int left = points.get(0).getX(),
                right = points.get(0).getX(),
                top = points.get(0).getY();

        for (int i = 0; i < points.size(); i++) {
            int x = points.get(i).getX(),
                    y = points.get(i).getY();

            if (x < left) {
                left = x;
            }
            if (right < x) {
                right = x;
            }
            if (y < top) {
                top = y;
            }
        }

        Dictionary2<Integer, IntPoint> dict = new Dictionary2<Integer, IntPoint>();
        // Width exceeds the x span, so (x, y) maps to a distinct key. For example, left 10, right
        // 20 and top 5 give width 15, and (12, 7) gets key 3*15+2 = 47.
        int width = right - left + 5;

        for (int i = 0; i < points.size(); i++) {
            IntPoint point = points.get(i).copy();

            int key = (point.getY() - top + 1) * width + point.getX() - left;
            // The first occurrence wins, and the input order is preserved.
            if (!dict.containsKey(key)) {
                dict.put(key, point.copy());
                result.add(point.copy());
            }
        }

        return result;
    }

    /**
     * Orders pairs ascending by their first (projection) value. Only Pair<Double, IntPoint> items
     * may be compared.
     */
    protected static class DistanceComparator implements Comparator {
        public int compareValues(Pair<Double, IntPoint> left, Pair<Double, IntPoint> right) {
            return DoubleHelper.compare(left.first.doubleValue(), right.first.doubleValue());
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareValues((Pair<Double, IntPoint>) obj1, (Pair<Double, IntPoint>) obj2);
        }
    }
}
