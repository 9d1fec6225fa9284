/*
 * Recognizes each barcode region found earlier by casting many scan lines across it and keeping
 * the lines that decode. recognize hands the regions to ScanTask, which spreads them over parallel
 * workers, and each worker calls recognizeOne with the scanner it obtained. recognizeOne asks
 * generateCandidates for scan results from lines that join sample points near the region's two
 * short edges, drops those whose ends stray too far from the edges with filterByBounds, and lets
 * the scanner refine the rest. It then adds the region's own symbols, splits the lot by angle and
 * lets the scanner evaluate it. The settings' updateState(true) is called between these stages.
 */
package com.belvovio.signature.internal.barcode.scanning;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.core.imaging.barcode.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;

import java.util.ArrayList;
import java.util.List;

public class Code32Symbology
{
    /**
     * Returns an empty list when list is empty; otherwise the collected results pass through
     * Geometry.sortShapes rather than staying in the order the workers finished.
     */
    public static List<BarcodeResult> recognize(List<BarcodeResult> list, ByteBitmap2 bmp, Scanner provider, int flags)
    {
        ScanTask st = new ScanTask(list, bmp, provider, flags);
        return st.collect();
    }

    /**
     * flags picks the sides to scan from: 2 scans from the start edge, 1 from the end edge with
     * the quad's ends swapped, and 3 from both. Any other value casts no scan lines.
     */
    public static BarcodeResult recognizeOne(com.belvovio.signature.internal.barcode.scanning.BarcodeResult BarcodeResult, ByteBitmap2 bmp, com.belvovio.signature.internal.barcode.scanning.Scanner provider, int flags)
    {
        BarcodeResult original = BarcodeResult;

        List<ScanResult> scans = new ArrayList<ScanResult>();
        provider.getSettings().updateState(true);
        if (2 == flags || 3 == flags)
        {
            List<ScanResult> startScan = generateCandidates(new Quad(original.bounds), original.height, bmp, provider, false);
            scans.addAll(startScan);
        }
        provider.getSettings().updateState(true);
        if (1 == flags || 3 == flags)
        {
            List<ScanResult> endScan = generateCandidates(ScanLineGenerator.swapEnds(original.bounds), original.height, bmp, provider, true);
            scans.addAll(endScan);
        }
        provider.getSettings().updateState(true);
        ClusterParams cTracker = provider.getTracker();
        // Both thresholds scale with the region height but are capped: with height 40, minGap 0.5
        // and minCount 10, cnt is min(20, 10) = 10.
        double cnt = MathUtil.min(cTracker.minGap * original.height, cTracker.minCount);
        double cntW = MathUtil.min(cTracker.maxCount * original.height, cTracker.maxIterations);
        List<ScanResult> filtered = filterByBounds(scans, original.bounds, cnt, cntW);
        List<ScanResult> scanRes = provider.refine(filtered, original);
        List<ScanResult> all_refined = new ArrayList<ScanResult>();
        all_refined.addAll(scanRes);
        // The region's existing symbols are appended after the refined scans, so the angle split
        // and the evaluation see both.
        for (int i = 0; i < original.symbols.size(); ++i)
        {
            all_refined.add(new ScanResult(original.symbols.get(i)));
        }
        List<ScanResult> sorted_results = ShapeSorter.splitByAngle(all_refined, original.bounds);
        provider.getSettings().updateState(true);
        return provider.evaluate(sorted_results, bmp);
    }

    /**
     * Samples points near the start edge (first to fourth corner) from the ratio curve and a
     * rasterized run of points near the end edge (second to third corner), then pairs every start
     * point with every end point. It repeats this with both edges walked in the opposite
     * direction, so the candidate count is the sum of the two products. reverse flips each pair
     * before the scanner runs over the bitmap.
     */
    protected static List<ScanResult> generateCandidates(Quad bounds, double height, ByteBitmap2 bmp, Scanner provider, boolean reverse)
    {
        ClusterParams cTracker = provider.getTracker();
        List<PointPair2> cluster = new ArrayList<PointPair2>();
        List<IntPoint> startScan = new ArrayList<IntPoint>();
        List<IntPoint> endScan = new ArrayList<IntPoint>();

        // Each edge's sample points are placed with the midpoint of the opposite edge as bias: b0
        // lies on the end edge and serves the start samples, and b1 lies on the start edge and
        // serves the end samples.
        IntPoint b0 = Geometry.midpoint(bounds.second, bounds.third);
        IntPoint b1 = Geometry.midpoint(bounds.first, bounds.fourth);
        // Each distance is height times a factor, raised to a lower bound and then capped: factor
        // 0.2, height 40 and bounds 5 and 30 give min(max(8, 5), 30) = 8. shifts is capped at 20
        // pixels and shiftt at 300.
        double detect_dist_start = MathUtil.min(MathUtil.max(cTracker.minWidthFactor * height, cTracker.maxHeightFactor), cTracker.maxWidthFactor);
        double detect_dist_end = MathUtil.min(MathUtil.max(cTracker.minHeightFactor * height, cTracker.maxHeightFactor), cTracker.maxWidthFactor);
        double shifts = MathUtil.min(MathUtil.max(cTracker.minAspect * height, cTracker.maxAspect), 20.0);
        double shiftt = MathUtil.min(MathUtil.max(cTracker.maxOffset * height, cTracker.maxGap), 300.0);

        cluster.addAll(crossPairs(edgeIntersectionsByCurve(bounds.first, bounds.fourth, b0, height, detect_dist_start, cTracker.sizeRatioTable),
                edgeIntersections(bounds.second, bounds.third, b1, height, shifts, shiftt)));

        cluster.addAll(crossPairs(edgeIntersectionsByCurve(bounds.fourth, bounds.first, b0, height, detect_dist_start, cTracker.sizeRatioTable),
                edgeIntersections(bounds.third, bounds.second, b1, height, shifts, shiftt)));

        if (reverse)
        {
            cluster = ScanLineGenerator.reverseLines(cluster);
        }
        provider.getSettings().updateState(true);
        List<ScanResult> scanned = provider.scan(bmp, cluster);
        provider.getSettings().updateState(true);
        return scanned;
    }

    /**
     * Keeps a scan only when the value projectPointsRoundedInt gives for its start point against
     * the start edge line is at most |dist|, and the value for its end point against the end edge
     * line is at most |interDist|. The absolute values make the sign of the thresholds irrelevant.
     * Both value lists are index-aligned with scans, and kept scans stay in input order.
     */
    protected static List<ScanResult> filterByBounds(List<ScanResult> scans, Quad bounds, double dist, double interDist)
    {
        double dists = MathUtil.abs(dist);
        double dists2 = MathUtil.abs(interDist);
        List<ScanResult> results = new ArrayList<ScanResult>();
        LineGeometry startLine = new LineGeometry(bounds.first, bounds.fourth);
        LineGeometry endLine = new LineGeometry(bounds.second, bounds.third);

        List<IntPoint> s_collection = new ArrayList<IntPoint>();
        List<IntPoint> e_collection = new ArrayList<IntPoint>();
        for (int i = 0; i < scans.size(); ++i) {
            ScanResult actual = scans.get(i);
            s_collection.add(actual.startPoint.copy());
            e_collection.add(actual.endPoint.copy());
        }

        List<Double> distList_s = GeometryUtils.projectPointsRoundedInt(s_collection, startLine);
        List<Double> distList_e = GeometryUtils.projectPointsRoundedInt(e_collection, endLine);

        for (int s_distIndex = 0; s_distIndex < scans.size(); ++s_distIndex) {
            ScanResult actual = scans.get(s_distIndex);
            if (distList_s.get(s_distIndex) <= dists
                    && distList_e.get(s_distIndex) <= dists2) {
                results.add(actual);
            }
        }
        return results;
    }

    /**
     * Builds the Cartesian product in row-major order: 3 and 4 points give 12 pairs, the first
     * four sharing points0[0]. An empty input gives no pairs.
     */
    protected static List<PointPair2> crossPairs(List<IntPoint> points0, List<IntPoint> points1)
    {
        List<PointPair2> pairs = new ArrayList<PointPair2>(points0.size() * points1.size());
        for (int i = 0; i < points0.size(); ++i)
        {
            for (int j = 0; j < points1.size(); ++j)
            {
                pairs.add(new PointPair2(points0.get(i), points1.get(j)));
            }
        }
        return pairs;
    }

    /**
     * Places one point |minPixel| along the edge axis and another |maxPixel| along it, then
     * returns the grid points of the segment joining them. The direction flags are opposite: a
     * non-negative minPixel and a non-positive maxPixel both pass true. A zero offset leaves that
     * end at the rounded axis start, so with both offsets zero both ends are that same point.
     */
    protected static List<IntPoint> edgeIntersections(IntPoint p0, IntPoint p1, IntPoint bias, double height, double minPixel, double maxPixel)
    {
        PointPair endPoints = buildEdgeAxis(p0.copy(), p1.copy(), bias.copy(), height);
        LineGeometry edgeAxis = new LineGeometry(endPoints.first.copy(), endPoints.second.copy());
        IntPoint minPoint = GeometryUtils.roundPoint(endPoints.first);
        IntPoint maxPoint = minPoint.copy();
        PointF2 realPos = endPoints.first.copy();

        if (0.0 != minPixel)
        {
            PointF2 edgePoint = GeometryUtils.pickOffsetPointAxis(edgeAxis, MathUtil.abs(minPixel), endPoints.first.copy(), endPoints.second.copy(), 0.0 <= minPixel);
            edgePoint.copyTo(realPos);
            minPoint = GeometryUtils.roundPoint(realPos);
        }

        if (0.0 != maxPixel)
        {
            PointF2 edgePoint = GeometryUtils.pickOffsetPointAxis(edgeAxis, MathUtil.abs(maxPixel), endPoints.first.copy(), endPoints.second.copy(), maxPixel <= 0.0);
            edgePoint.copyTo(realPos);
            maxPoint = GeometryUtils.roundPoint(realPos);
        }

        // all integer grid points on the line between both offset points
        return LineRasterizer.connect(minPoint, maxPoint);
    }

    protected static List<IntPoint> edgeIntersectionsByCurve(IntPoint p0, IntPoint p1, IntPoint bias, double height, double minPixel, double[][] sizeRatioMap)
    {
        List<IntPoint> points = new ArrayList<IntPoint>();
        // Unlike edgeIntersections, the axis is offset by minPixel rather than by height; here
        // height only scales the curve ratios.
        PointPair endPoints = buildEdgeAxis(p0.copy(), p1.copy(), bias.copy(), minPixel);
        LineGeometry edgeAxis = new LineGeometry(endPoints.first.copy(), endPoints.second.copy());
        //mapping curve discrete points

        int pointCount = DotNetArray.fromArray(sizeRatioMap, 2).getLength(0);

        for (int i = 0; i < pointCount; ++i)
        {
            double c_rate = sizeRatioMap[i][0];
            double c_pos = sizeRatioMap[i][1];
            // The offset is the larger of the scaled rate and |pos|, so pos acts as a minimum:
            // rate 0.5, height 40 and pos 5 give max(20, 5) = 20 pixels. The sign of rate picks
            // the direction.
            double c_height = MathUtil.max(MathUtil.abs(c_rate * height), MathUtil.abs(c_pos));

            PointF2 basePoint = endPoints.first.copy();
            // A zero rate keeps the axis start point whatever pos is.
            if (c_rate != 0.0)
            {
                PointF2 edgePoint = GeometryUtils.pickOffsetPointAxis(edgeAxis, c_height, endPoints.first.copy(), endPoints.second.copy(), 0.0 <= c_rate);
                edgePoint.copyTo(basePoint);
            }
            IntPoint newPoint = GeometryUtils.roundPoint(basePoint);

            // Rows that round to the same pixel add it only once; indexOf relies on IntPoint
            // equality for this.
            if (points.indexOf(newPoint) < 0)
            {
                points.add(newPoint.copy());
            }
        }

        return points;
    }

    /**
     * Derives one float point per edge end from a line at the edge's angle through that end,
     * offset by height with respect to the bias point. Callers step along the resulting pair as an
     * axis.
     */
    protected static PointPair buildEdgeAxis(IntPoint p0, IntPoint p1, IntPoint bias, double height)
    {
        LineGeometry edgeLine = new LineGeometry(p0, p1);
        PointF2 baseA = GeometryUtils.lineThroughPointAtAngle(edgeLine.getAngle(), p0);
        PointF2 basePointA = GeometryUtils.offsetPointBetween(baseA, height, GeometryUtils.toFloatPoint(p0), GeometryUtils.toFloatPoint(bias), false);
        PointF2 baseB = GeometryUtils.lineThroughPointAtAngle(edgeLine.getAngle(), p1);
        PointF2 basePointB = GeometryUtils.offsetPointBetween(baseB, height, GeometryUtils.toFloatPoint(p1), GeometryUtils.toFloatPoint(bias), false);

        return new PointPair(basePointA, basePointB);
    }

    /**
     * Runs recognizeOne over the regions with ParallelRunner. Each worker gathers its results
     * locally and appends them to _results under the chunk's lock, and collect then sorts them.
     */
    protected static class ScanTask implements IndexedAction
    {
        protected List<BarcodeResult> params;
        protected ByteBitmap2 pps;
        protected Scanner source;
        protected int level;

        protected List<BarcodeResult> _results;

        public ScanTask(List<BarcodeResult> src, ByteBitmap2 bmp, com.belvovio.signature.internal.barcode.scanning.Scanner scanner, int flags)
        {
            this._results = new ArrayList<BarcodeResult>();
            params = src;
            pps = bmp;
            // The task keeps a scanner taken from the caller's, and each worker takes a further
            // one from it, so every worker uses the instance its own nextScanner call returned.
            source = scanner.nextScanner();
            level = flags;
        }

        public List<BarcodeResult> collect()
        {
            if (params.size() <= 0) { return _results; }

            source.getSettings().updateState(true);

            ParallelRunner.defaultRunner.invokeWithLimit(params.size(), this);

            source.getSettings().updateState(true);
            _results = Geometry.sortShapes(_results);
            return _results;
        }

        @Override
        public void run(WorkChunk args)
        {
            Scanner scr_scanner = null;
            List<BarcodeResult> resultsList = new ArrayList<BarcodeResult>();
            // nextScanner on the shared source is called under the lock, so workers obtain their
            // scanners one at a time.
            synchronized (args.lock)
            {
                scr_scanner = source.nextScanner();
            }

            // Strided split: with total 4, the worker with index 1 handles regions 1, 5, 9 and so
            // on.
            for (int i = args.index; i < params.size(); i += args.total)
            {
                // When updateState(false) returns true, the worker returns at once and its partial
                // results are never added to _results.
                if (scr_scanner.getSettings().updateState(false))
                {
                    return;
                }

                BarcodeResult srcParam = params.get(i);
                resultsList.add(recognizeOne(srcParam, pps, scr_scanner, level));
            }

            // _results is shared by all workers, so the append happens under the same lock.
            synchronized (args.lock)
            {
                _results.addAll(resultsList);
            }
        }
    }
}
