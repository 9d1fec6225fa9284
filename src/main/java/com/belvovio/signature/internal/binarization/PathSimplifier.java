/*
 * Turns contours given as point lists into polyline segments. A closed loop is first rotated to
 * start at its largest-deviation corner; corner indices are then chosen from the points where the
 * path changes direction, and that choice is thinned again with a looser tolerance. The path is
 * then cut into segments between consecutive kept indices. Selection walks forward from an anchor,
 * measuring each candidate against a window that reaches back toward the anchor and forward toward
 * the next candidate. simplifyLayersWith handles contours one at a time, while ParallelSegmenter
 * spreads them over workers and sorts the pooled segments by start point.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.engine.imaging.processing.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.point.ShortPoint;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Simplifies contour paths into polyline segments. A parallel variant
 * processes contours in chunks and sorts the result by start point.
 */
public class PathSimplifier {
    /** Removes segments with too few points or with too short a chord. */
    public static List<Polyline> filterSegments(List<Polyline> polylines, int minPointsCount, double minStrokeWidth) {
        List<Polyline> filtered = new ArrayList<Polyline>();
        for (int i = 0; i < polylines.size(); i++) {
            Polyline line = polylines.get(i);
            // A polyline is kept only if it has at least minPointsCount points and its endpoint
            // chord is not shorter than minStrokeWidth; input order is preserved.
            if (line.points.size() >= minPointsCount) {
                double distance = GeometryUtils.distanceFloat(line.endpoints.start, line.endpoints.end);
                if (!(distance < minStrokeWidth)) {
                    filtered.add(line);
                }
            }
        }

        return filtered;
    }

    /** Simplifies every contour with the default parameters. */
    public static List<Polyline> simplifyLayers(List<List<ShortPoint>> contour, AbortCheck checker) {
        // Defaults: rotation offset 5, window offset 5, deviation tolerance 2.6.
        return simplifyLayersWith(contour, 5, 5, 2.6, checker);
    }

    public static List<Polyline> simplifyLayersWith(List<List<ShortPoint>> contour, int closedPathReductionOffset, int strokeWidth, double strokeWidthDiff, AbortCheck checker) {
        List<Polyline> sparseLines = new ArrayList<Polyline>();
        for (int i = 0; i < contour.size(); i++) {
            // Polls the abort check before each contour; segments are concatenated in contour
            // order, so output order follows input order.
            checker.shouldAbort(true);
            sparseLines.addAll(simplifyPath(contour.get(i), closedPathReductionOffset, strokeWidth, strokeWidthDiff));
        }
        return sparseLines;
    }

    /** Simplifies one contour into segment polylines. */
    public static List<Polyline> simplifyPath(List<ShortPoint> closedPath, int closedPathReductionOffset, int strokeWidth, double strokeWidthDiff) {
        // Rotation comes first because selection always keeps the path's first and last index, so
        // starting a loop at its strongest corner puts that corner on a segment boundary.
        List<ShortPoint> normalized = rotateClosedLoop(closedPath, closedPathReductionOffset);
        // strokeWidth serves as the minimum window offset in both selection passes.
        List<Integer> reducedIndices = selectIndices(normalized, strokeWidth, strokeWidthDiff);
        // The second pass takes the first pass's indices as candidates, with twice the distance
        // tolerance and a different angle limit; it keeps both ends and can only drop indices.
        reducedIndices = reduceIndices(reducedIndices, normalized, strokeWidth, strokeWidthDiff * 2.0f, 2.792526803190927);
        return buildSegments(normalized, reducedIndices);
    }

    /** Parallel segment simplifier sorted by segment start coordinate. */
    private class ParallelSegmenter implements IndexedAction {
        private int closedPathReductionOffset;
        private int strokeWidth;
        private double strokeWidthDiff;
        private List<Polyline> sparseLines;
        private List<List<ShortPoint>> contour;
        private AbortCheck checker;

        public ParallelSegmenter(List<List<ShortPoint>> contour, int closedPathReductionOffset, int strokeWidth, double strokeWidthDiff, AbortCheck checker) {
            this.closedPathReductionOffset = closedPathReductionOffset;
            this.strokeWidth = strokeWidth;
            this.strokeWidthDiff = strokeWidthDiff;
            this.contour = contour;
            this.checker = checker;
        }

        public List<Polyline> collect() {
            this.sparseLines = new ArrayList<Polyline>();
            this.checker.shouldAbort(true);
            // Each chunk passed to run carries its own index and the total stride.
            ParallelRunner.defaultRunner.invokeWithLimit(this.contour.size(), this);
            this.checker.shouldAbort(true);
            // Workers append in whatever order they finish, so the list is sorted by start x, then
            // start y, to make the order independent of scheduling; List.sort is stable, so
            // segments sharing a start point keep their append order.
            this.sparseLines.sort(new Comparator<Polyline>() {
                public int compare(Polyline a, Polyline b) {
                    int diff = BitUtils.sign(a.endpoints.start.getX() - b.endpoints.start.getX());
                    if (diff != 0) {
                        return diff;
                    }
                    return BitUtils.sign(a.endpoints.start.getY() - b.endpoints.start.getY());
                }
            });
            return this.sparseLines;
        }

        @Override
        public void run(WorkChunk worker) {
            List<Polyline> localLines = new ArrayList<Polyline>();
            // Strided split: this worker takes contours index, index + total, index + 2 * total,
            // and so on, collecting them into its own list.
            for (int i = worker.index; i < this.contour.size(); i+= worker.total) {
                this.checker.shouldAbort(true);
                localLines.addAll(simplifyPath(this.contour.get(i), this.closedPathReductionOffset, this.strokeWidth, this.strokeWidthDiff));
            }

            // Results are added to the shared list in one block under worker.lock, not one segment
            // at a time.
            synchronized (worker.lock) {
                this.sparseLines.addAll(localLines);
            }
        }
    }

    /**
     * Selects corner indices that deviate from their neighbourhood by more than
     * {@code distance} or form an angle sharper than {@code angle}.
     */
    protected static List<Integer> selectCornerIndices(List<ShortPoint> closedPath, int offset, double distance, double angle) {
        List<Integer> allCorners = nonCollinearIndices(closedPath);
        // With fewer than three candidates there is no interior point to test, so the list is
        // returned as is.
        if (allCorners.size() < 3) {
            return allCorners;
        }

        int anchorIndex = allCorners.get(0);
        List<Integer> anchorCorners = new ArrayList<Integer>();
        anchorCorners.add(allCorners.get(0));
        for (int i = 1; i < allCorners.size() - 1; i++) {
            int middleCorner = allCorners.get(i);
            int nextCorner = allCorners.get(i + 1);
            // left reaches back to the anchor but at least offset points; right reaches to the
            // next candidate but at least offset points; both are clamped to the path. Example
            // with offset 5, anchor 10, middle 12, next 30 and 100 points: span 5, left 7, right
            // 30.
            int span = BitUtils.max(middleCorner - anchorIndex, offset);
            int left = BitUtils.max(middleCorner - span, 0);
            int right = BitUtils.min(middleCorner + BitUtils.max(nextCorner - middleCorner, offset), closedPath.size() - 1);
            double cornerDistance = GeometryUtils.pointToLineDistance(closedPath.get(left).toIntPoint(), closedPath.get(middleCorner).toIntPoint(), closedPath.get(right).toIntPoint());
            double angleDiff = GeometryUtils.angleAt(closedPath.get(middleCorner).toIntPoint(), closedPath.get(left).toIntPoint(), closedPath.get(right).toIntPoint());
            // A candidate becomes the new anchor if it deviates from the left-right chord by more
            // than distance or its angle at the middle is under the limit. A rejected candidate
            // leaves the anchor in place, so the next window still reaches back to it.
            if (distance < cornerDistance || angleDiff < angle) {
                anchorIndex = middleCorner;
                anchorCorners.add(middleCorner);
            }
        }
        // The last candidate is always kept, like the first.
        anchorCorners.add(allCorners.get(allCorners.size() - 1));
        return anchorCorners;
    }

    /** Drops inner points when neighboring chunks can be joined inside tolerance. */
    protected static List<Integer> reduceIndices(List<Integer> cornerIndices, List<ShortPoint> closedPath, int offset, double distance, double angle) {
        // The input list itself is returned when it has fewer than three entries.
        if (cornerIndices.size() < 3) {
            return cornerIndices;
        }

        int anchorIndex = cornerIndices.get(0);
        List<Integer> anchorCorners = new ArrayList<Integer>();
        anchorCorners.add(cornerIndices.get(0));
        // Candidates are the given indices rather than the direction-change points, so the result
        // is a subsequence of the input that keeps both ends; the window rule matches
        // selectCornerIndices.
        for (int i = 1; i < cornerIndices.size() - 1; i++) {
            int firstCorner = anchorIndex;
            int middleCorner = cornerIndices.get(i);
            int lastCorner = cornerIndices.get(i + 1);
            int span = BitUtils.max(middleCorner - firstCorner, offset);
            int left = BitUtils.max(middleCorner - span, 0);
            int right = BitUtils.min(middleCorner + BitUtils.max(lastCorner - middleCorner, offset), closedPath.size() - 1);
            double cornerDistance = GeometryUtils.pointToLineDistance(closedPath.get(left).toIntPoint(), closedPath.get(middleCorner).toIntPoint(), closedPath.get(right).toIntPoint());
            double angleDiff = GeometryUtils.angleAt(closedPath.get(middleCorner).toIntPoint(), closedPath.get(left).toIntPoint(), closedPath.get(right).toIntPoint());
            if (distance < cornerDistance || angleDiff < angle) {
                anchorIndex = middleCorner;
                anchorCorners.add(middleCorner);
            }
        }
        anchorCorners.add(cornerIndices.get(cornerIndices.size() - 1));
        return anchorCorners;
    }

    protected static List<ShortPoint> normalizeClosed(List<ShortPoint> closedPath) {
        // Rotation with a fixed minimum window offset of 5.
        return rotateClosedLoop(closedPath, 5);
    }

    protected static List<ShortPoint> rotateClosedLoop(List<ShortPoint> closedPath, int offset) {
        List<ShortPoint> path = new ArrayList<ShortPoint>();
        // An open path is returned as a shallow copy in its original order.
        if (!isClosed(closedPath)) {
            path.addAll(closedPath);
            return path;
        }

        List<Integer> allCorners = nonCollinearIndices(closedPath);
        // Loops with at most three direction-change points are not rotated.
        if (allCorners.size() <= 3) {
            path.addAll(closedPath);
            return path;
        }

        // findMaxDeviationIndex returns a position in allCorners, which is mapped here to a path
        // index; it is 0 when no interior point deviates, and that keeps the original start.
        int anchorIndex = allCorners.get(findMaxDeviationIndex(closedPath, allCorners, offset));
        List<ShortPoint> result = new ArrayList<ShortPoint>(closedPath.size() + 2);
        // The output runs from the anchor to the end, then wraps from 0 back to the anchor
        // inclusive, so the anchor both opens and closes it and it has one point more than the
        // input; e.g. 10 points with anchor 4 give indices 4..9 then 0..4, 11 points.
        for (int i = anchorIndex; i < closedPath.size(); i++) {
            result.add(closedPath.get(i).copy());
        }
        for (int i = 0; i <= anchorIndex; i++) {
            result.add(closedPath.get(i).copy());
        }
        return result;
    }

    protected static List<Polyline> buildSegments(List<ShortPoint> closedPath, List<Integer> anchorCorners) {
        List<Polyline> cornerLines = new ArrayList<Polyline>();
        // Each pair of consecutive kept indices bounds a segment with both ends included, so
        // adjacent segments share their boundary point; fewer than two indices give no segments.
        for (int i = 0; i < anchorCorners.size() - 1; i++) {
            int startCorner = anchorCorners.get(i).intValue();
            int endCorner = anchorCorners.get(i + 1).intValue();
            List<ShortPoint> cornerPoints = new ArrayList<ShortPoint>();
            int t = startCorner;
            while (t <= endCorner) {
                cornerPoints.add(closedPath.get(t).copy());
                t++;
            }
            // The endpoint pair is read later by filterSegments and by the parallel sort.
            PointPair2 points = new PointPair2(closedPath.get(startCorner).toIntPoint(), closedPath.get(endCorner).toIntPoint());
            cornerLines.add(new Polyline(points, cornerPoints));
        }
        return cornerLines;
    }

    protected static FarthestPoint farthestPoint(IndexRange range, List<Integer> nonCollinearIndices, List<ShortPoint> closedPath) {
        List<Integer> lineIndices = new ArrayList<Integer>();
        List<IntPoint> linePoints = new ArrayList<IntPoint>();
        // range is inclusive and counts positions in nonCollinearIndices, not path indices; the
        // result reports such a position.
        for (int i = range.start; i <= range.end; i++) {
            int t = i;
            lineIndices.add(i);
            linePoints.add(closedPath.get(nonCollinearIndices.get(t).intValue()).toIntPoint());
        }

        // Each distance is measured against the chord from the range's first point to its last.
        List<Double> distances = GeometryUtils.distancesToLine(linePoints, new LineGeometry(linePoints.get(0), linePoints.get(linePoints.size() - 1)));
        int currentMax = lineIndices.get(0).intValue();
        double currentMaxDistance = distances.get(0).doubleValue();
        for (int j = 0; j < distances.size(); j++) {
            // The strict comparison keeps the earliest position among equal maxima.
            if (currentMaxDistance < distances.get(j).doubleValue()) {
                currentMax = lineIndices.get(j).intValue();
                currentMaxDistance = distances.get(j).doubleValue();
            }
        }
        return new FarthestPoint(currentMax, currentMaxDistance);
    }

    protected static List<Integer> selectIndices(List<ShortPoint> closedPath, int offset, double distance) {
        // Uses the default angle limit.
        return selectIndicesTolerance(closedPath, offset, distance, 1.3962634015954636);
    }

    protected static List<Integer> selectIndicesTolerance(List<ShortPoint> closedPath, int offset, double distance, double angle) {
        List<Integer> allCorners = nonCollinearIndices(closedPath);
        if (allCorners.size() < 3) {
            return allCorners;
        }
        int anchorArrIndex = 0;
        List<Integer> anchorCorners = new ArrayList<Integer>();
        anchorCorners.add(allCorners.get(0));
        for (int i = 1; i < allCorners.size() - 1; i++) {
            int middleCorner = allCorners.get(i).intValue();
            int anchorIndex = allCorners.get(anchorArrIndex).intValue();
            int nextCorner = allCorners.get(i + 1).intValue();
            int span = BitUtils.max(middleCorner - anchorIndex, offset);
            int left = BitUtils.max(middleCorner - span, 0);
            int right = BitUtils.min(middleCorner + BitUtils.max(nextCorner - middleCorner, offset), closedPath.size() - 1);
            // Starting at zero means a candidate with no positive deviation can pass only on the
            // angle test.
            double cornerDistance = 0.0f;
            // Unlike the other selectors, the deviation here is the largest among all candidates
            // from just past the anchor through the current one, each measured against the current
            // window chord, so points skipped since the last anchor still count.
            for (int j = anchorArrIndex + 1; j <= i; j++) {
                double distSkeletVertex = GeometryUtils.pointToLineDistance(closedPath.get(left).toIntPoint(), closedPath.get(allCorners.get(j).intValue()).toIntPoint(), closedPath.get(right).toIntPoint());
                if (cornerDistance < distSkeletVertex) {
                    cornerDistance = distSkeletVertex;
                }
            }
            double angleDiff = GeometryUtils.angleAt(closedPath.get(middleCorner).toIntPoint(), closedPath.get(left).toIntPoint(), closedPath.get(right).toIntPoint());
            if (distance < cornerDistance || angleDiff < angle) {
                // anchorArrIndex is a position in allCorners, so the next deviation scan starts
                // just after the kept point.
                anchorArrIndex = i;
                anchorCorners.add(middleCorner);
            }
        }
        anchorCorners.add(allCorners.get(allCorners.size() - 1));
        return anchorCorners;
    }

    /** Selects corner indices with the default angle limit. */
    protected static List<Integer> selectSparseIndices(List<ShortPoint> closedPath, int offset, double distance) {
        return selectCornerIndices(closedPath, offset, distance, 1.3962634015954636);
    }

    protected static int findMaxDeviationIndex(List<ShortPoint> closedPath, List<Integer> nonCollinearIndices, int offset) {
        double maxDistance = 0.0;
        int maxDistanceIndex = 0;
        // Only interior positions are scored, each against its immediate list neighbours widened
        // to offset. The result is a position in nonCollinearIndices, the earliest on ties, and 0
        // when there are fewer than three entries or no positive distance.
        for (int i = 1; i < nonCollinearIndices.size() - 1; i++) {
            int startCorner = nonCollinearIndices.get(i - 1);
            int middleCorner = nonCollinearIndices.get(i);
            int endCorner = nonCollinearIndices.get(i + 1);
            int span = BitUtils.max(middleCorner - startCorner, offset);
            int left = BitUtils.max(middleCorner - span, 0);
            int right = BitUtils.min(middleCorner + BitUtils.max(endCorner - middleCorner, offset), closedPath.size() - 1);
            double distance = GeometryUtils.pointToLineDistance(closedPath.get(left).toIntPoint(), closedPath.get(middleCorner).toIntPoint(), closedPath.get(right).toIntPoint());
            if (maxDistance < distance) {
                maxDistance = distance;
                maxDistanceIndex = i;
            }
        }
        return maxDistanceIndex;
    }

    protected static boolean isClosed(List<ShortPoint> closedPath) {
        // Paths with fewer than two points count as closed.
        if (closedPath.size() < 2) {
            return true;
        }
        ShortPoint first = closedPath.get(0);
        ShortPoint last = closedPath.get(closedPath.size() - 1);
        int diffX = BitUtils.abs(first.x - last.x);
        int diffY = BitUtils.abs(first.y - last.y);
        // Ends that coincide or touch as 8-neighbours count as closed, e.g. (3,4) and (4,5) do,
        // (3,4) and (5,4) do not.
        return diffX < 2 && diffY < 2;
    }

    protected static List<Integer> splitSimplify(List<ShortPoint> closedPath, int closedPathReductionOffset, double strokeWidthDiff) {
        List<Integer> nonCollinearIndices = nonCollinearIndices(closedPath);
        if (nonCollinearIndices.size() < 3) {
            return nonCollinearIndices;
        }

        boolean[] flags = new boolean[nonCollinearIndices.size()];
        for (int i = 0; i < flags.length; i++) {
            flags[i] = false;
        }
        // flags marks which positions in nonCollinearIndices are kept; both ends start marked.
        flags[0] = true;
        flags[flags.length - 1] = true;
        List<IndexRange> toDivide = new ArrayList<IndexRange>();
        // A closed path's ends almost coincide, so it is first split at its largest-deviation
        // position and each half gets its own chord; an open path starts from its single
        // end-to-end chord.
        if (isClosed(closedPath)) {
            int splitIndex = findMaxDeviationIndex(closedPath, nonCollinearIndices, closedPathReductionOffset);
            flags[splitIndex] = true;
            toDivide.add(new IndexRange(0, splitIndex));
            toDivide.add(new IndexRange(splitIndex, nonCollinearIndices.size() - 1));
        } else {
            toDivide.add(new IndexRange(0, nonCollinearIndices.size() - 1));
        }

        // toDivide is used as a stack: the last range is popped and split at its farthest point
        // while that point is interior and more than strokeWidthDiff from the chord; other ranges
        // are dropped.
        while (0 < toDivide.size()) {
            IndexRange range = toDivide.get(toDivide.size() - 1);
            toDivide.remove(toDivide.size() - 1);
            FarthestPoint point = farthestPoint(range, nonCollinearIndices, closedPath);
            if (point.index != range.start && point.index != range.end && !(point.distance <= strokeWidthDiff)) {
                flags[point.index] = true;
                toDivide.add(new IndexRange(range.start, point.index));
                toDivide.add(new IndexRange(point.index, range.end));
            }
        }

        List<Integer> sparseIndices = new ArrayList<Integer>();
        // Scanning flags in order returns the kept path indices in ascending order, whatever order
        // the splits happened in.
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                sparseIndices.add(nonCollinearIndices.get(i));
            }
        }
        return sparseIndices;
    }

    protected static List<Integer> nonCollinearIndices(List<ShortPoint> closedPath) {
        List<Integer> indices = new ArrayList<Integer>();
        // Both path ends are always included.
        indices.add(0);
        for (int i = 1; i < closedPath.size() - 1; i++) {
            ShortPoint left = closedPath.get(i - 1);
            ShortPoint middle = closedPath.get(i);
            ShortPoint right = closedPath.get(i + 1);
            // A zero second difference means the middle point is the exact midpoint of its
            // neighbours, so evenly stepped straight runs are dropped; e.g. (0,0),(1,0),(2,0)
            // drops (1,0), while (0,0),(1,0),(2,1) keeps it.
            int diffX = right.x + left.x - 2 * middle.x;
            int diffY = right.y + left.y - 2 * middle.y;
            if (0 != diffX || diffY != 0) {
                indices.add(i);
            }
        }
        indices.add(closedPath.size() - 1);
        return indices;
    }

    /** Index of the point farthest from a chord and its distance to that chord. */
    protected static class FarthestPoint {
        /** Index of the farthest point in the corner index list. */
        public int index;
        /** Distance from the chord to the farthest point. */
        public double distance;

        public FarthestPoint(int index, double distance) {
            this.index = index;
            this.distance = distance;
        }
    }

    /**
     * Inclusive bounds, given as positions in a nonCollinearIndices list.
     */
    protected static class IndexRange {
        public int start;
        public int end;

        public IndexRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
