/*
 * Refines candidate barcodes into scored groups of scan results found along their sides.
 * buildChains runs three stages, polling the abort check between them: it computes histograms for
 * the pairs' cluster groups, gathers the distinct candidates, then refines each candidate in
 * parallel. Refinement picks one or both sides by the candidate's mode and derives that side's
 * angle and a search region. It scans interpolated lines across a strip on that side with a
 * strategy specialised for the candidate's cluster, filters the hits, and keeps the best-weighted
 * group that is long enough, storing it in polygon or boundsPolygon.
 */
package com.belvovio.signature.internal.c.a.b.internal.barcodelayout;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.components.imaging.barcode.internal.binarization.Quadrilateral;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.barcode.layout.CandidateBarcode;
import com.belvovio.signature.internal.barcode.layout.RapPair;
import com.belvovio.signature.internal.c.a.b.internal.parallel.IndexedAction;
import com.belvovio.signature.internal.c.a.b.internal.parallel.ParallelRunner;
import com.belvovio.signature.internal.c.a.b.internal.parallel.WorkChunk;
import com.belvovio.signature.internal.barcode.scanning.ScanLineGenerator;
import com.belvovio.signature.internal.barcode.scanning.ScanResult;
import com.belvovio.signature.internal.barcode.scanning.ShapeFilter;
import com.belvovio.signature.internal.barcode.scanning.ShapeGrouper;
import com.belvovio.signature.internal.components.imaging.barcode.internal.scanning.SideRegions;

import java.util.ArrayList;
import java.util.List;

public class ChainBuilder {
    /**
     * The bitmap and abort check are shared by every stage and by all parallel chunks.
     */
    public static void buildChains(List<RapPair> rapPairs, ByteBitmap2 bitmap, SearchStrategy searchStrategy, AbortCheck stopCheck) {
        stopCheck.shouldAbort(true);
        ResultCollector.collectItems(rapPairs, bitmap, stopCheck);

        stopCheck.shouldAbort(true);
        List<CandidateBarcode> barcodes = collectUnique(rapPairs);

        // One default parameter set is shared by every chunk; nothing here writes to it.
        ChainBuilder.MatchParams params = new ChainBuilder.MatchParams();
        stopCheck.shouldAbort(true);
        ChainBuilder.ChainWorker chainWorker = new ChainBuilder.ChainWorker(barcodes, bitmap, searchStrategy, params, stopCheck);
        chainWorker.run();
    }


    protected static void refineMatch(CandidateBarcode barcode, ByteBitmap2 bitmap, SearchStrategy baseSearch, MatchParams params, AbortCheck stopCheck) {
        stopCheck.shouldAbort(true);
        // The strategy is derived once per candidate and reused for both sides.
        SearchStrategy search = baseSearch.withParams(barcode.clusterIndex, barcode.cluster.histogram);

        // Mode 2 refines both sides, mode 4 only the a–d side into polygon, and mode 3 only the
        // b–c side into boundsPolygon. Any other mode leaves both fields unchanged.
        if ((4 == barcode.info.mode) || (2 == barcode.info.mode)) {
            double angle = computeAngle(barcode, true);
            Quadrilateral rgn = computeRegion(barcode, angle, params);
            barcode.polygon = buildCandidate(rgn, angle, (float)barcode.cluster.radius, barcode.clusterIndex, bitmap, search, params, true);
        }
        if ((3 == barcode.info.mode) || (2 == barcode.info.mode)) {
            double angle = computeAngle(barcode, false);
            Quadrilateral rgn = computeRegion(barcode, angle, params);
            barcode.boundsPolygon = buildCandidate(rgn, angle, (float)barcode.cluster.radius, barcode.clusterIndex, bitmap, search, params, false);
        }
    }


    /**
     * Builds the strip to search from two segments, one on each side axis, made by
     * offsetEndpointsByAngle at the point where that axis meets a bisector through the candidate
     * centre. Without a cluster, or when either axis has no intersection with the bisector, the
     * detected quad is returned as is.
     */
    protected static Quadrilateral computeRegion(CandidateBarcode barcode, double angle, MatchParams params) {
        if (null == barcode.cluster)
            return barcode.info.quad;

        IntPoint mid = GeometryUtils.midpointInt(barcode.info.quad.a.copy(), barcode.info.quad.b.copy()).copy();
        LineGeometry span = new LineGeometry(barcode.info.quad.d, barcode.info.quad.c);
        // Using the cluster tolerance as a floor keeps the strip from collapsing when the a–b to
        // d–c measure is small.
        double baseWidth = MathUtil.maxDouble(GeometryUtils.absProjectionInt(mid.copy(), span), barcode.cluster.tolerance);

        LineGeometry bisector = GeometryUtils.lineThroughPointAtAngleAltInt(angle, barcode.info.center.copy());
        LineGeometry leftAx = GeometryUtils.lineThroughPointAtAngleInt(angle, IntPoint.roundOf(GeometryUtils.midpointInt(barcode.info.quad.a.copy(), barcode.info.quad.d.copy())).copy().copy());
        LineGeometry rightAx = GeometryUtils.lineThroughPointAtAngleInt(angle, IntPoint.roundOf(GeometryUtils.midpointInt(barcode.info.quad.b.copy(), barcode.info.quad.c.copy())).copy().copy());

        DualSize lIsect = GeometryUtils.intersectAxes(bisector, leftAx);
        DualSize rIsect = GeometryUtils.intersectAxes(bisector, rightAx);
        if ((null == lIsect) || (null == rIsect))
            return barcode.info.quad;

        // Half the width, floored at 1.5: a width of 10 gives 5, and a width of 2 gives 1.5.
        double tolerance = MathUtil.maxDouble(baseWidth / 2, 1.5);

        Quadrilateral temp = GeometryUtils.quadFromSides(new PointPair2(GeometryUtils.offsetEndpointsByAngle(tolerance, leftAx.getAngle(), lIsect.getDoubleSize().copy())),
                new PointPair2(GeometryUtils.offsetEndpointsByAngle(tolerance, rightAx.getAngle(), rIsect.getDoubleSize().copy())));

        return temp;
    }


    /**
     * With a cluster, the angle comes from the cluster quad's a–d side (seqType true) or b–c side
     * (false). Without a cluster, it is the angle between the centres from quadCenters, which is
     * the same for both sides.
     */
    protected static double computeAngle(CandidateBarcode barcode, boolean seqType) {
        if (null != barcode.cluster) {
            PointPair2 span;
            if (seqType)
                span = new PointPair2(barcode.cluster.quad.a.copy(), barcode.cluster.quad.d.copy());
            else
                span = new PointPair2(barcode.cluster.quad.b.copy(), barcode.cluster.quad.c.copy());

            return GeometryUtils.lineThroughPointAtAngleInt(new LineGeometry(span.from, span.to).getAngle(), span.from.copy()).getAngle();
        } else {
            PointPair2 span = GeometryUtils.quadCenters(barcode.info.quad);
            return new LineGeometry(span.from, span.to).getAngle();
        }
    }


    /**
     * scale is the cluster radius, and the length values in params are multiplied by it.
     */
    protected static ScoredCandidate buildCandidate(Quadrilateral rgn, double angle, float scale, int clusterIndex, ByteBitmap2 bw, SearchStrategy baseSearch, MatchParams params, boolean seqType) {
        // maxWd never drops below the unscaled maxSpan: scale 0.5 gives 21, scale 2 gives 42.
        // minWd is floored at 1.5: scale 0.5 gives 1.5, scale 3 gives 6.
        float maxWd = MathUtil.maxFloat(params.maxSpan, params.maxSpan * scale);
        float minWd = MathUtil.maxFloat(1.5F, params.minSpan * scale);

        Quadrilateral axis = SideRegions.buildSide(seqType, rgn, angle, params.baseOffset * scale, maxWd, minWd);

        List<ScanResult> codes = collectSegments(bw, axis, clusterIndex, baseSearch);
        // At scale 1 the height bounds are 13.6 and about 20.4. The distance passed to
        // selectByDistance is max(1, 1.5 × scale).
        codes = ShapeFilter.filterByHeightRange(codes, (params.spanLimit * scale), (params.extent * scale));
        GenericList<ScanResult> selected = ShapeFilter.selectByDistance(seqType, rgn, MathUtil.maxFloat(params.scale, 1.5F * scale), codes);

        int mag;
        if (seqType)
            mag = LineRasterizer.lineLength(rgn.a.copy(), rgn.d.copy());
        else
            mag = LineRasterizer.lineLength(rgn.b.copy(), rgn.c.copy());

        // The minimum group size is 0.4 of the side length, rounded, then kept between 1 and
        // count. A side of length 30 gives 12.5, which is capped to 8, and a zero-length side
        // still requires 1.
        int minLen = MathUtil.minInt(MathUtil.maxInt(1, TypeHelper.toInt(mag * params.ratio + 0.5, 14)), params.count);

        return selectCandidate(selected, clusterIndex, minLen);
    }


    /**
     * Each interpolated line is searched on its own and the hits are concatenated in line order. A
     * strip that yields no lines gives an empty list.
     */
    protected static List<ScanResult> collectSegments(ByteBitmap2 bw, Quadrilateral span, int clusterIndex, SearchStrategy baseSearch) {
        List<ScanResult> codes = new ArrayList<ScanResult>(0);
        List<PointPair2> lines = ScanLineGenerator.interpolateLines(span, 1);
        for (int i = 0; i < lines.size(); i++) {
            codes.addAll(baseSearch.search(bw, lines.get(i)));
        }
        return codes;
    }


    /**
     * Returns null when there are no hits or when no group reaches minCount. The cluster index is
     * stored as each candidate's type.
     */
    protected static ScoredCandidate selectCandidate(List<ScanResult> codes, int clusterIndex, int minCount) {
        if (codes.size() <= 0)
            return null;
        List<List<ScanResult>> splits = ShapeGrouper.groupAll(codes);

        ScoredCandidate result = null;
        for (int i = 0; i < splits.size(); i++) {
            List<ScanResult> segs = splits.get(i);
            // Only groups of at least minCount compete, by weight. On equal weight the earlier
            // group stays, since selectBest replaces only on a strictly greater value.
            if (segs.size() >= minCount)
                result = ScoredCandidate.selectBest(result, new ScoredCandidate(segs, clusterIndex), 0);
        }
        return result;
    }


    /**
     * Flattens the candidates of each pair's non-null primary, secondary and tertiary groups. The
     * visited dictionary drops any candidate it already holds, so a candidate shared by several
     * pairs is refined once. First-seen order is kept.
     */
    protected static List<CandidateBarcode> collectUnique(List<RapPair> pairs) {
        List<CandidateBarcode> barcodes = new ArrayList<CandidateBarcode>();
        Dictionary2<CandidateBarcode, CandidateBarcode> visited = new Dictionary2<CandidateBarcode, CandidateBarcode>();
        for (int i = 0; i < pairs.size(); i++) {
            RapPair p = pairs.get(i);
            List<CandidateBarcode> clusters = new ArrayList<CandidateBarcode>();
            if (null != p.primary)
                clusters.addAll(p.primary.barcodes);
            if (null != p.secondary)
                clusters.addAll(p.secondary.barcodes);
            if (null != p.tertiary)
                clusters.addAll(p.tertiary.barcodes);

            for (int j = 0; j < clusters.size(); j++) {
                CandidateBarcode c = clusters.get(j);
                if (!visited.containsKey(c)) {
                    barcodes.add(c);
                    visited.set(c, c);
                }
            }
        }
        return barcodes;
    }



    /**
     * Runs refineMatch over the candidate list on the default parallel runner. The items, bitmap,
     * strategy, params and abort check are shared by all chunks.
     */
    protected static class ChainWorker implements IndexedAction {
        protected List<CandidateBarcode> items;
        protected ByteBitmap2 bw;
        protected AbortCheck stopCheck;
        protected MatchParams params;
        protected SearchStrategy search;

        ChainWorker(List<CandidateBarcode> items, ByteBitmap2 bw, SearchStrategy search, MatchParams params, AbortCheck stopCheck) {
            this.items = items;
            this.bw = bw;
            this.search = search;
            this.params = params;
            this.stopCheck = stopCheck;
        }

        void run() {
            ParallelRunner.defaultRunner.invokeWithLimit(items.size(), this);
        }

        @Override
        public void run(WorkChunk wc) {
            // Each chunk takes every wc.total-th item, starting at its own index.
            for (int i = wc.index; i < items.size(); i += wc.total) {
                // The check runs before each item, so a stop request ends the chunk between
                // candidates.
                if (stopCheck.shouldAbort(false)) return;
                refineMatch(items.get(i), bw, search, params, stopCheck);
            }
        }
    }



    /**
     * Default refinement settings. The length values are scaled by the cluster radius, while ratio
     * and count bound the minimum group size.
     */
    protected static class MatchParams {
        float baseOffset = 0.0f;
        float maxSpan = 21.0f;
        float minSpan = 2.0f;
        float spanLimit = 13.6f;
        float extent = 20.400002f;
        float scale = 1.0f;
        float ratio = 0.4f;
        int count = 8;
    }

}
