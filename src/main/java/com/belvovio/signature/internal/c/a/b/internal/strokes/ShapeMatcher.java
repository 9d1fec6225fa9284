/*
 * Pairs start shapes with stop shapes from a list of BarcodeResult candidates into PathPair
 * objects, then grows those pairs. matchWithThresholds wraps the candidates that StrokeBuilder
 * selects as starts and stops in MatchedShape, whose cached edge midpoints, direction and length
 * drive four tests; matchShapes and matchShapesStrict call it with two fixed threshold sets.
 * linkUnmatched flags every shape a pair already holds and lets extendPair attach the rest when
 * they lie near a pair's edges. clusterShapes runs pairs through PointClustering, with a filter
 * that keeps the candidate whose start bounds have the largest area.
 */
package com.belvovio.signature.internal.c.a.b.internal.strokes;

import com.belvovio.signature.internal.arrayutil.DoubleHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.BlobFilter;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointClustering;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.QuadProvider;
import com.belvovio.signature.internal.c.a.b.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.barcode.scanning.BarcodeResult;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ShapeMatcher {

    /**
     * Caches the geometry of one BarcodeResult. Its start edge runs from bounds.first to
     * bounds.fourth and its end edge from bounds.second to bounds.third; matched is only changed
     * outside the constructor by linkUnmatchedWithin and extendPair.
     */
    protected static class MatchedShape {
        public BarcodeResult shape;
        public double angle;
        public PointF2 center;
        public PointF2 endCenter;
        public PointF2 direction;
        public double length;
        public boolean matched;

        protected void computeGeometry() {
            // angle receives the mean length of the first–fourth and second–third edges; for edges
            // of 20 and 22 it is 21, and ShapeOrderComparator sorts on this value.
            this.angle = (GeometryUtils.distanceFloat(this.shape.bounds.first, this.shape.bounds.fourth) + GeometryUtils.distanceFloat(this.shape.bounds.second, this.shape.bounds.third)) / 2.0d;
            this.center = new PointF2((this.shape.bounds.first.getX() + this.shape.bounds.fourth.getX()) / 2.0f, (this.shape.bounds.first.getY() + this.shape.bounds.fourth.getY()) / 2.0f);
            this.endCenter = new PointF2((this.shape.bounds.second.getX() + this.shape.bounds.third.getX()) / 2.0f, (this.shape.bounds.second.getY() + this.shape.bounds.third.getY()) / 2.0f);
            // direction points from the start-edge midpoint to the end-edge midpoint, and length
            // is its magnitude at float precision: center (0,0) and endCenter (30,40) give
            // direction (30,40) and length 50.
            this.direction = new PointF2(this.endCenter.getX() - this.center.getX(), this.endCenter.getY() - this.center.getY());
            this.length = (float) GeometryUtils.distanceFloat(new PointF2(0.0f, 0.0f), this.direction);
        }

        public MatchedShape(BarcodeResult barcodeResult) {
            this.matched = false;
            this.angle = 0.0d;
            this.center = new PointF2();
            this.endCenter = new PointF2();
            this.direction = new PointF2();
            this.shape = barcodeResult;
            // computeGeometry runs only here, so the cached values reflect shape.bounds as they
            // were at construction.
            computeGeometry();
        }

        /**
         * Every call makes new wrappers with matched false, so flags from earlier calls never
         * carry over.
         */
        public static GenericList<MatchedShape> wrapAll(GenericList<BarcodeResult> shapes) {
            GenericList<MatchedShape> result = new GenericList<>();
            for (int i = 0; i <= shapes.size() - 1; i++) {
                result.add(new MatchedShape(shapes.get(i)));
            }
            return result;
        }

        public static List<BarcodeResult> unwrapAll(List<MatchedShape> shapes) {
            List<BarcodeResult> result = new ArrayList<>();
            for (int i = 0; i <= shapes.size() - 1; i++) {
                result.add(shapes.get(i).shape);
            }
            return result;
        }
    }

    /**
     * Sorts largest angle value first by negating DoubleHelper.compare; the raw Comparator casts
     * both arguments to MatchedShape.
     */
    protected static class ShapeOrderComparator implements Comparator {
        public int compareShapes(MatchedShape a, MatchedShape b) {
            return -DoubleHelper.compare(a.angle, b.angle);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return compareShapes((MatchedShape) o1, (MatchedShape) o2);
        }
    }

    /**
     * Returns a one-element list holding the candidate whose bounds have the largest quad area, or
     * an empty list for empty input; because only a strictly larger area replaces the current one,
     * ties go to the earliest candidate.
     */
    protected static class LargestShapeSelector implements BlobFilter {
        @Override
        public List<QuadProvider> filter(List<QuadProvider> candidates) {
            List<QuadProvider> result = new ArrayList<>();
            if (candidates.size() <= 0) {
                return result;
            }
            QuadProvider largest = candidates.get(0);
            double currentArea = GeometryUtils.quadAreaFloat(candidates.get(0).getBounds());
            for (int i = 0; i <= candidates.size() - 1; i++) {
                QuadProvider candidate = candidates.get(i);
                double candidateArea = GeometryUtils.quadAreaFloat(candidate.getBounds());
                if (currentArea < candidateArea) {
                    largest = candidate;
                    currentArea = candidateArea;
                }
            }
            result.add(largest);
            return result;
        }
    }

    /**
     * Presents a PathPair to PointClustering through the pair's startBounds.
     */
    protected static class ShapeWrapper implements QuadProvider {
        public PathPair pair;

        @Override
        public Quadrilateral getBounds() {
            return this.pair.startBounds;
        }

        public ShapeWrapper(PathPair pair) {
            this.pair = pair;
        }

        public static GenericList<QuadProvider> wrapAll(List<PathPair> shapes) {
            GenericList<QuadProvider> result = new GenericList<>();
            for (int i = 0; i <= shapes.size() - 1; i++) {
                result.add(new ShapeWrapper(shapes.get(i)));
            }
            return result;
        }

        /**
         * The cast requires every element to be a ShapeWrapper, such as those built by wrapAll.
         */
        public static List<PathPair> unwrapAll(List<QuadProvider> shapes) {
            List<PathPair> result = new ArrayList<>();
            for (int i = 0; i <= shapes.size() - 1; i++) {
                result.add(((ShapeWrapper) shapes.get(i)).pair);
            }
            return result;
        }
    }

    public static List<PathPair> clusterShapes(GenericList<PathPair> shapes, AbortCheck abortCheck) {
        return ShapeWrapper.unwrapAll(PointClustering.clusterPoints(ShapeWrapper.wrapAll(shapes), new LargestShapeSelector(), abortCheck));
    }

    public static List<PathPair> matchShapes(List<BarcodeResult> candidates, AbortCheck abortCheck) {
        // With a gap factor of 0.0 the allowed gap is zero, so a stop is kept only when both
        // distanceBetween orders return 0. The two angle limits equal π/25 and π/6.
        List<PathPair> result = matchWithThresholds(candidates, 0.12566370614359174d, 0.30d, 5.0d, 0.5235987755982988d, 0.0d, abortCheck);
        List<PathPair> filtered = new ArrayList<>();
        for (int i = 0; i <= result.size() - 1; i++) {
            PathPair pair = result.get(i);
            // Pairs that fail isValidPair at a 1.5 tolerance are dropped, not adjusted.
            if (isValidPair(pair, 1.5d)) {
                filtered.add(pair);
            }
        }
        return filtered;
    }

    /**
     * Accepts a pair with exactly one start and one stop whose stopBounds form a nearly
     * axis-aligned box: first/second and fourth/third may differ in y, and first/fourth and
     * second/third in x, by at most maxDeviation. With 1.5, first at (10,10) and second at (50,11)
     * pass; a second y of 12 would fail.
     */
    protected static boolean isValidPair(PathPair pair, double maxDeviation) {
        if (pair.starts.size() != 1 || pair.stops.size() != 1) {
            return false;
        }
        double yDiff1 = MathUtil.abs(pair.stopBounds.first.getY() - pair.stopBounds.second.getY());
        double yDiff2 = MathUtil.abs(pair.stopBounds.fourth.getY() - pair.stopBounds.third.getY());
        double xDiff1 = MathUtil.abs(pair.stopBounds.first.getX() - pair.stopBounds.fourth.getX());
        double xDiff2 = MathUtil.abs(pair.stopBounds.second.getX() - pair.stopBounds.third.getX());
        if (maxDeviation < yDiff1 || maxDeviation < yDiff2 || maxDeviation < xDiff1 || maxDeviation < xDiff2) {
            return false;
        }
        return true;
    }

    public static List<PathPair> matchShapesStrict(List<BarcodeResult> candidates, AbortCheck abortCheck) {
        // Looser than matchShapes: directions may differ by up to π/15, lengths by up to 80 % of
        // their mean, and edges may be 5 mean heights apart; isValidPair is not applied.
        return matchWithThresholds(candidates, 0.20943951023931953d, 0.80d, 5.0d, 0.5235987755982988d, 5.0d, abortCheck);
    }

    /**
     * For each start, collects the stops that pass four tests and pairs the start with the one
     * whose start-edge midpoint lies nearest its own end-edge midpoint. Each start yields at most
     * one pair, but stops are never flagged or removed, so one stop can end up in several pairs.
     */
    public static List<PathPair> matchWithThresholds(List<BarcodeResult> candidates, double maxAngleDiff, double maxLengthRatioDiff, double maxLengthAbsDiff, double maxOffsetAngle, double maxGapFactor, AbortCheck abortCheck) {
        List<PathPair> result = new ArrayList<>();
        GenericList<MatchedShape> starts = MatchedShape.wrapAll(StrokeBuilder.selectStarts(candidates));
        List<MatchedShape> stops = MatchedShape.wrapAll(StrokeBuilder.selectStops(candidates));
        // The sort fixes only the output order, because every start is tested independently
        // against the full stop list.
        starts.sort(new ShapeOrderComparator());
        for (int i = 0; i <= starts.size() - 1; i++) {
            // The abort check runs once per start, before its stops are scanned.
            abortCheck.shouldAbort(true);
            MatchedShape start = starts.get(i);
            List<MatchedShape> matched = new ArrayList<>();
            for (int j = 0; j <= stops.size() - 1; j++) {
                MatchedShape end = stops.get(j);
                // Test 1: the angle absAngleAtVertexFloat reports between the two direction
                // vectors must not exceed maxAngleDiff.
                if (!(maxAngleDiff < GeometryUtils.absAngleAtVertexFloat(new PointF2(0.0f, 0.0f), start.direction.copy(), end.direction.copy()))) {
                    double absDiff = MathUtil.abs(start.length - end.length);
                    // Test 2 rejects only when both limits are exceeded. Lengths 100 and 60 give
                    // 40/80 = 0.5 and 40, failing 0.30 and 5 but passing a 0.80 ratio; lengths 4
                    // and 8 pass on the absolute 4 ≤ 5 even though the ratio is 0.67.
                    if (!(maxLengthRatioDiff < absDiff / ((start.length + end.length) / 2.0d)) || !(maxLengthAbsDiff < absDiff)) {
                        PointF2 delta = new PointF2(end.endCenter.getX() - start.center.getX(), end.endCenter.getY() - start.center.getY());
                        // Test 3: delta runs from the start's start-edge midpoint to the stop's
                        // end-edge midpoint, and its larger angle to either direction vector must
                        // not exceed maxOffsetAngle, so the two shapes lie roughly along their
                        // shared direction.
                        double maxAngle = MathUtil.max(GeometryUtils.absAngleAtVertexFloat(new PointF2(0.0f, 0.0f), delta.copy(), end.direction.copy()), GeometryUtils.absAngleAtVertexFloat(new PointF2(0.0f, 0.0f), delta.copy(), start.direction.copy()));
                        if (!(maxOffsetAngle < maxAngle)) {
                            // Test 4: the gap allowance scales with the mean height; heights 10
                            // and 14 with a factor of 5 allow 60.
                            double maxGap = maxGapFactor * ((start.shape.height + end.shape.height) / 2.0f);
                            PointPair2 startPair = new PointPair2(start.shape.bounds.second, start.shape.bounds.third);
                            PointPair2 endPair = new PointPair2(end.shape.bounds.first, end.shape.bounds.fourth);
                            // distanceBetween depends on argument order, so both orders are
                            // measured and the larger must fit within maxGap.
                            if (!(maxGap < MathUtil.max(distanceBetween(startPair, endPair), distanceBetween(endPair, startPair)))) {
                                matched.add(end);
                            }
                        }
                    }
                }
            }
            if (matched.size() > 0) {
                MatchedShape match = null;
                // Starts at the largest int value as a double; a strict < keeps the first of
                // equally near stops.
                double minDist = 2.147483647E9d;
                for (int k = 0; k <= matched.size() - 1; k++) {
                    MatchedShape candidate = matched.get(k);
                    double d = GeometryUtils.distanceFloat(start.endCenter, candidate.center);
                    if (d < minDist) {
                        match = candidate;
                        minDist = d;
                    }
                }
                result.add(new PathPair(start.shape, match.shape));
            }
        }
        return result;
    }

    /**
     * Default limits: 1.5 for edge distance and 5.0 for offset.
     */
    public static void linkUnmatched(List<PathPair> pairs, List<BarcodeResult> candidates) {
        linkUnmatchedWithin(pairs, candidates, 1.5d, 5.0d);
    }

    /**
     * Changes pairs in place and does nothing when either list is empty. Shapes already in any
     * pair are flagged first; each pair in list order then gets extendPair, and because the flags
     * are shared, a shape taken by an earlier pair is skipped by later ones.
     */
    public static void linkUnmatchedWithin(List<PathPair> pairs, List<BarcodeResult> candidates, double maxDistance, double maxOffset) {
        if (pairs.size() <= 0 || candidates.size() <= 0) {
            return;
        }
        GenericList<MatchedShape> starts = MatchedShape.wrapAll(StrokeBuilder.selectStarts(candidates));
        GenericList<MatchedShape> stops = MatchedShape.wrapAll(StrokeBuilder.selectStops(candidates));
        starts.sort(new ShapeOrderComparator());
        stops.sort(new ShapeOrderComparator());
        // These maps find the wrapper of each shape a pair already holds.
        Dictionary2<BarcodeResult, MatchedShape> startMap = indexByEnd(starts);
        Dictionary2<BarcodeResult, MatchedShape> stopMap = indexByEnd(stops);
        for (int i = 0; i <= pairs.size() - 1; i++) {
            PathPair pair = pairs.get(i);
            for (int j = 0; j <= pair.starts.size() - 1; j++) {
                // the lookup result is returned through the one-element array
                MatchedShape[] value = {null};
                boolean found = startMap.tryGetValue(pair.starts.get(j), value);
                MatchedShape shape = value[0];
                // A pair shape that is not among the candidates is not found, and value[0] stays
                // null.
                if (found) {
                    shape.matched = true;
                }
            }
            for (int j2 = 0; j2 <= pair.stops.size() - 1; j2++) {
                MatchedShape[] value2 = {null};
                boolean found2 = stopMap.tryGetValue(pair.stops.get(j2), value2);
                MatchedShape shape2 = value2[0];
                if (found2) {
                    shape2.matched = true;
                }
            }
        }
        // These lists hold the same wrapper objects as starts and stops, so flags set by
        // extendPair are seen for every later pair.
        GenericList<MatchedShape> freeStarts = filterUnpaired(starts);
        GenericList<MatchedShape> freeStops = filterUnpaired(stops);
        if (freeStarts.size() <= 0 && freeStops.size() <= 0) {
            return;
        }
        for (int i2 = 0; i2 <= pairs.size() - 1; i2++) {
            PathPair pair2 = pairs.get(i2);
            extendPair(pair2, freeStarts, freeStops, maxDistance, maxOffset);
        }
    }

    /**
     * Each pass tests every free shape against the pair's current stopBounds, collects all that
     * fit, and only then adds and flags them; the next pass reads stopBounds afresh. The loop ends
     * because an accepted shape is flagged and never accepted again.
     */
    protected static void extendPair(PathPair pair, List<MatchedShape> freeStarts, List<MatchedShape> freeStops, double maxDistance, double maxOffset) {
        boolean appended;
        // keep attaching free shapes until a pass adds nothing
        do {
            appended = false;
            // sides0 is the pair's start-side edge (first–fourth) and sides1 its end-side edge
            // (second–third); the lines through them also serve as offset axes.
            PointPair2 sides0 = new PointPair2(pair.stopBounds.first, pair.stopBounds.fourth);
            PointPair2 sides1 = new PointPair2(pair.stopBounds.second, pair.stopBounds.third);
            LineGeometry yAxis0 = new LineGeometry(sides0.start, sides0.end);
            LineGeometry yAxis1 = new LineGeometry(sides1.start, sides1.end);
            List<BarcodeResult> pairShapes = new ArrayList<>();
            pairShapes.addAll(pair.starts);
            pairShapes.addAll(pair.stops);
            // Skips shapes the pair already holds, even when their wrapper is not flagged.
            Dictionary2<BarcodeResult, BarcodeResult> nested = indexByStart(pairShapes);
            List<MatchedShape> matchedStarts = new ArrayList<>();
            for (int i = 0; i <= freeStarts.size() - 1; i++) {
                MatchedShape start = freeStarts.get(i);
                if (!start.matched && !nested.containsKey(start.shape)) {
                    PointPair2 sides = new PointPair2(start.shape.bounds.second, start.shape.bounds.third);
                    // A free start qualifies when its end edge lies within maxDistance of the
                    // pair's end-side edge, measured by projecting the pair's edge onto the
                    // start's edge.
                    if (!(maxDistance < distanceBetween(sides1, sides))) {
                        double min = GeometryUtils.signedDistanceAlongAxisFloat(sides.start.copy(), yAxis0);
                        double max = GeometryUtils.signedDistanceAlongAxisFloat(sides.end.copy(), yAxis0);
                        // Both end points must have a signed distance along the start-side axis of
                        // at most maxOffset; there is no lower bound, so any negative value
                        // passes.
                        if (!(maxOffset < min) && !(maxOffset < max)) {
                            matchedStarts.add(start);
                        }
                    }
                }
            }
            List<MatchedShape> matchedStops = new ArrayList<>();
            for (int i2 = 0; i2 <= freeStops.size() - 1; i2++) {
                MatchedShape stop = freeStops.get(i2);
                if (!stop.matched && !nested.containsKey(stop.shape)) {
                    // Mirror case for stops: the stop's start edge is compared with the pair's
                    // start-side edge, and offsets are measured along the end-side axis.
                    PointPair2 sides2 = new PointPair2(stop.shape.bounds.first, stop.shape.bounds.fourth.copy());
                    if (!(maxDistance < distanceBetween(sides0, sides2))) {
                        double min2 = GeometryUtils.signedDistanceAlongAxisFloat(sides2.start.copy(), yAxis1);
                        double max2 = GeometryUtils.signedDistanceAlongAxisFloat(sides2.end.copy(), yAxis1);
                        if (!(maxOffset < min2) && !(maxOffset < max2)) {
                            matchedStops.add(stop);
                        }
                    }
                }
            }
            // Any shape accepted in this pass forces another pass.
            if (0 < matchedStarts.size() || 0 < matchedStops.size()) {
                appended = true;
            }
            for (int i3 = 0; i3 <= matchedStarts.size() - 1; i3++) {
                matchedStarts.get(i3).matched = true;
                pair.addStart(matchedStarts.get(i3).shape);
            }
            for (int i4 = 0; i4 <= matchedStops.size() - 1; i4++) {
                matchedStops.get(i4).matched = true;
                pair.addStop(matchedStops.get(i4).shape);
            }
        } while (appended);
    }

    protected static GenericList<MatchedShape> filterUnpaired(List<MatchedShape> stops) {
        GenericList<MatchedShape> result = new GenericList<>();
        for (int i = 0; i <= stops.size() - 1; i++) {
            if (!stops.get(i).matched) {
                result.add(stops.get(i));
            }
        }
        return result;
    }

    /**
     * Maps each shape to itself so the map works as a set; a repeated shape keeps its first entry.
     */
    protected static Dictionary2<BarcodeResult, BarcodeResult> indexByStart(List<BarcodeResult> shapes) {
        Dictionary2<BarcodeResult, BarcodeResult> result = new Dictionary2<>(shapes.size());
        for (int i = 0; i <= shapes.size() - 1; i++) {
            BarcodeResult shape = shapes.get(i);
            if (!result.containsKey(shape)) {
                result.put(shape, shape);
            }
        }
        return result;
    }

    /**
     * When a shape appears twice, only its first wrapper is stored, so linkUnmatchedWithin never
     * flags the second one.
     */
    protected static Dictionary2<BarcodeResult, MatchedShape> indexByEnd(List<MatchedShape> shapes) {
        Dictionary2<BarcodeResult, MatchedShape> result = new Dictionary2<>(shapes.size());
        for (int i = 0; i <= shapes.size() - 1; i++) {
            MatchedShape shape = shapes.get(i);
            if (!result.containsKey(shape.shape)) {
                result.put(shape.shape, shape);
            }
        }
        return result;
    }

    /**
     * Collects copies of each shape's start-edge corners, first and fourth, and lets
     * extremePointPair reduce them to one pair of points.
     */
    public static PointPair2 boundsOfStarts(List<BarcodeResult> shapes) {
        List<PointF2> points = new ArrayList<>();
        for (int i = 0; i <= shapes.size() - 1; i++) {
            BarcodeResult shape = shapes.get(i);
            points.add(shape.bounds.first.copy());
            points.add(shape.bounds.fourth.copy());
        }
        return GeometryUtils.extremePointPair(points);
    }

    /**
     * Same as boundsOfStarts, but for the end-edge corners second and third.
     */
    public static PointPair2 boundsOfEnds(List<BarcodeResult> shapes) {
        List<PointF2> points = new ArrayList<>();
        for (int i = 0; i <= shapes.size() - 1; i++) {
            BarcodeResult shape = shapes.get(i);
            points.add(shape.bounds.second.copy());
            points.add(shape.bounds.third.copy());
        }
        return GeometryUtils.extremePointPair(points);
    }

    /**
     * Projects a's two end points and its midpoint onto the line through b with
     * projectPointOntoAxisFloat and returns the smallest overlapCost, so the result is 0 when any
     * of the three lands within b's segment. Swapping a and b can change the result.
     */
    protected static double distanceBetween(PointPair2 a, PointPair2 b) {
        PointF2 aCenter = new PointF2((a.start.getX() + a.end.getX()) / 2.0f, (a.start.getY() + a.end.getY()) / 2.0f);
        LineGeometry bYAxis = new LineGeometry(b.start, b.end);
        PointF2 aBProjection = GeometryUtils.projectPointOntoAxisFloat(GeometryUtils.copyPoint(a.start), bYAxis).copy();
        PointF2 aCProjection = GeometryUtils.projectPointOntoAxisFloat(GeometryUtils.copyPoint(a.end), bYAxis).copy();
        PointF2 aCenterProjection = GeometryUtils.projectPointOntoAxisFloat(aCenter.copy(), bYAxis).copy();
        double length = GeometryUtils.distanceFloat(b.start, b.end);
        PointF2 bB = GeometryUtils.copyPoint(b.start);
        PointF2 bC = GeometryUtils.copyPoint(b.end);
        double b0 = overlapCost(aBProjection, bB, bC, length);
        double b1 = overlapCost(aCProjection, bB, bC, length);
        double b2 = overlapCost(aCenterProjection, bB, bC, length);
        return MathUtil.min(MathUtil.min(b0, b1), b2);
    }

    /**
     * Only a point beyond the segment can be farther than length from an end, and the excess is
     * its overshoot. With ends (0,0) and (10,0), length 10: point (13,0) costs max(13−10, 0) = 3,
     * and point (5,0) costs 0.
     */
    protected static double overlapCost(PointF2 point, PointF2 endB, PointF2 endC, double length) {
        return MathUtil.max(MathUtil.max(GeometryUtils.distanceFloat(point, endB) - length, 0.0d), MathUtil.max(GeometryUtils.distanceFloat(point, endC) - length, 0.0d));
    }

}
