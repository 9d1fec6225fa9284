/*
 * Re-fits a two-sided path model (upper and lower Polygon sides, center, endPointA, endPointB,
 * startPoint, scoreA, scoreB) against a ByteBitmap2. refineCorners and fitHandles pick new chords
 * for each side from buildSegments, then updateControlPoints recomputes center and the two end
 * points from the new outlines. measureCurvature stores scoreA and scoreB, and refineSegments and
 * reshapeCurveWithRange read them, so their step sizes depend on running measureCurvature first; a
 * score of -1 makes them use fixed fallbacks. refineSegments slides the end points outward along
 * rays sampled in the bitmap. reshapeCurveWithRange grows each side by joining nearby polylines
 * found through a spatial callback.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.Polyline;
import com.belvovio.signature.internal.binarization.Polygon;
import com.belvovio.signature.internal.binarization.QuadGroup;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.imaging.detection.internal.tuples.Pair;
import com.belvovio.signature.internal.core.imaging.detection.internal.spatial.Callback;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless helpers; every method is static and works only on the path, bitmap and callback it is
 * given.
 */
class CurveFitter
{
    /**
     * Replaces path.startPoint with the point computeEndpoint derives from center, endPointA and
     * endPointB; a null path is passed through unchanged.
     */
    public static TiffRasterWriter normalizeEnds(final TiffRasterWriter path) {
        if (path == null) {
            return null;
        }
        // assign copies the receiver into its argument, so the next line overwrites
        // path.startPoint with the computed point.
        final PointF2 pointF = computeEndpoint(path);
        pointF.assign(path.startPoint);
        return path;
    }
    
    /**
     * Fits each side to the candidate chord nearest its segment points, then recomputes center and
     * end points from the two new outlines.
     */
    public static TiffRasterWriter refineCorners(final TiffRasterWriter path) {
        path.upper = selectClosestSegment(path.upper);
        path.lower = selectClosestSegment(path.lower);
        updateControlPoints(path);
        return path;
    }
    
    /**
     * The upper side is scored against an anchor derived from startPoint and endPointB, the lower
     * side against one derived from endPointA and startPoint; the three doubles become
     * selectBestSegment's minimal ratio, maximal ratio and offset distance.
     */
    public static void fitHandles(final TiffRasterWriter path, final ByteBitmap2 raster, final double maxDistance, final double minDepth, final double maxGap) {
        final PointF2 midP = ContourGeometry.centroid(path.startPoint.copy(), path.endPointB.copy()).copy();
        path.upper = selectBestSegment(path.upper, midP.copy(), raster, maxDistance, minDepth, maxGap);
        // Reuses midP, overwriting it with the anchor for the lower side before that side is
        // scored.
        ContourGeometry.centroid(path.endPointA.copy(), path.startPoint.copy()).assign(midP);
        path.lower = selectBestSegment(path.lower, midP.copy(), raster, maxDistance, minDepth, maxGap);
        updateControlPoints(path);
    }
    
    /**
     * With these values a chord needs at least 65% on each pixel test, each part of its score is
     * capped at 0.95, and the parallel test line lies 1.8 away from it.
     */
    public static void adjustHandles(final TiffRasterWriter path, final ByteBitmap2 raster) {
        fitHandles(path, raster, 0.65, 0.95, 1.8);
    }
    
    /**
     * Scores the path with a 0.14 limit, gating on, and at most 30 samples per walk; a null path
     * returns null.
     */
    public static TiffRasterWriter smoothCurve(final TiffRasterWriter path, final ByteBitmap2 raster) {
        if (path == null) {
            return null;
        }
        measureCurvature(path, raster, 0.14, true, 30);
        return path;
    }
    
    /**
     * Runs computeOffset twice, once walking from endPointA toward startPoint and once from center
     * toward endPointA, then stores the two lengths in scoreA and scoreB.
     */
    public static void measureCurvature(final TiffRasterWriter path, final ByteBitmap2 raster, final double maxAngle, final boolean gated, final int maxScan) {
        final double max_RATIO = 1.7;
        // One threshold comes from the segments of both sides, so the two walks classify pixels
        // against the same level.
        final byte thresh = ContourGeometry.maxLevelLists(new List[] { path.upper.segments, path.lower.segments }, raster);
        // In computeOffset's terms the walk runs from first to second, the cross lines follow the
        // first-to-fourth angle, and they end on the fourth-to-third line, here center to
        // endPointB.
        final QuadGroup q1 = new QuadGroup(path.endPointA.copy(), path.startPoint.copy(), path.endPointB.copy(), path.center.copy());
        double v = computeOffset(raster, q1, thresh, maxAngle, gated, maxScan);
        // Same points in rotated order: the walk runs from center toward endPointA and the cross
        // lines end on the line from endPointB to startPoint.
        final QuadGroup q2 = new QuadGroup(path.center.copy(), path.endPointA.copy(), path.startPoint.copy(), path.endPointB.copy());
        double w = computeOffset(raster, q2, thresh, maxAngle, gated, maxScan);
        // Both scores are discarded when they disagree too much
        if (w / v > max_RATIO || v / w > max_RATIO) {
            v = (w = -1.0);
        }
        path.scoreA = v;
        path.scoreB = w;
    }
    
    /**
     * Refines the end points with a step factor of 4, a 10-pixel ray cap, an edge factor of 0.5
     * and at most 3 consecutive misses.
     */
    public static TiffRasterWriter simplifyCurve(final TiffRasterWriter path, final ByteBitmap2 raster) {
        if (path == null) {
            return null;
        }
        return refineSegments(path, raster, 4.0, 10.0, 0.5, 3);
    }
    
    /**
     * Slides endPointA outward along the center-to-endPointA ray and endPointB along the
     * center-to-endPointB ray. Each side takes its limits from the other side's score.
     */
    public static TiffRasterWriter refineSegments(final TiffRasterWriter path, final ByteBitmap2 raster, double unitAngle, double maxShift, double minEdge, final int maxSeg) {
        if (path == null) {
            return null;
        }
        final double FALLBACK = 3.0;
        final double ANCHOR_FACTOR = 1.0;
        final int MAX_MISS = 127;
        // A score of -1 means unmeasured or discarded and maps to 3.0; any other score is raised
        // to at least 1.0.
        final double u = (path.scoreA == -1.0) ? FALLBACK : MathUtil.max(ANCHOR_FACTOR, path.scoreA);
        final double v = (path.scoreB == -1.0) ? FALLBACK : MathUtil.max(ANCHOR_FACTOR, path.scoreB);
        byte thresh = ContourGeometry.maxLevelLists(new List[] { path.upper.segments }, raster);
        // Ray length is twice the rounded-up product, capped at maxShift. With simplifyCurve's
        // values and scoreB = -1, v = 3 gives min(2 * 12, 10) = 10.
        final double shiftA = MathUtil.min(MathUtil.multiply(2, TypeHelper.toInt(Double.valueOf(MathUtil.ceil(v * unitAngle)), 14)), maxShift);
        // Allowed consecutive misses along the ray. With v = 3, minEdge 0.5 and maxSeg 3, this is
        // min(ceil(1.5), 3) = 2.
        final int edgesA = MathUtil.min(MathUtil.multiply(1, TypeHelper.toInt(Double.valueOf(MathUtil.ceil(v * minEdge)), 14)), maxSeg);
        final PointPair pr1 = new PointPair(path.center, path.endPointA);
        // u sets the width of the side probe at each ray sample; startPoint picks the side of the
        // ray that is probed.
        DualSize res = findIntersection(pr1, raster, thresh, path.startPoint.copy(), u, shiftA, edgesA);
        if (null != res) {
            // Moves endPointA to the last ray sample that passed the pixel test, or to the first
            // sample if none passed.
            res.getDoubleSize().assign(path.endPointA);
        }
        // The lower side is tested with a threshold taken from its own segments only.
        thresh = ContourGeometry.maxLevelLists(new List[] { path.lower.segments }, raster);
        final double shiftB = MathUtil.min(MathUtil.multiply(2, TypeHelper.toInt(Double.valueOf(MathUtil.ceil(u * unitAngle)), 14)), maxShift);
        final int edgesB = MathUtil.min(MathUtil.multiply(1, TypeHelper.toInt(Double.valueOf(MathUtil.ceil(u * minEdge)), 14)), maxSeg);
        final PointPair pr2 = new PointPair(path.center.copy(), path.endPointB.copy());
        // Mirror of the upper side: u bounds the ray and the misses, and v sets the probe width.
        res = findIntersection(pr2, raster, thresh, path.startPoint.copy(), v, shiftB, edgesB);
        if (null != res) {
            res.getDoubleSize().assign(path.endPointB);
        }
        return path;
    }
    
    /**
     * The gated variant accepts candidates up to 3.5 away and projecting up to 0.8 onto the axis,
     * against 3.0 and 0.4 otherwise; the other three limits are the same in both.
     */
    public static TiffRasterWriter reshapeCurve(final TiffRasterWriter path, final Callback<Endpoint> key, final boolean gated) {
        if (gated) {
            return reshapeCurveWithRange(path, key, 3.5, 0.8, 0.39269908169872414, 3.0, 2.0);
        }
        return reshapeCurveWithRange(path, key, 3.0, 0.4, 0.39269908169872414, 3.0, 2.0);
    }
    
    // Returns null when the extended copy has the same control points as the input
    public static TiffRasterWriter reshapeCurveWithRange(final TiffRasterWriter path, final Callback<Endpoint> key, final double minimalShift, final double lengthRatioThreshold, final double maxAngle, final double lookDepth, final double offsetRatio) {
        // Works on a copy, so the input path stays untouched and can be compared with the result
        // at the end.
        final TiffRasterWriter pth = new TiffRasterWriter(path);
        final double maxShift = 20.0;
        final double minEdge = 15.0;
        double rS = maxShift;
        double rL = minEdge;
        // The maximum is -1 only when both scores are -1; the defaults of 20 and 15 are then kept.
        final double vFactor = MathUtil.max(pth.scoreA, pth.scoreB);
        if (vFactor != -1.0) {
            // Search radius in steps of 15, capped at 20. Example: vFactor 0.2 with minimalShift
            // 3.5 gives ceil(0.7) = 1, so rS = 15; vFactor 0.5 gives 2 * 15 = 30, so rS = 20.
            rS = MathUtil.min(MathUtil.multiply(15, TypeHelper.toInt(Double.valueOf(MathUtil.ceil(vFactor * minimalShift)), 14)), maxShift);
            // Projection limit, capped at 15. Example: vFactor 2 with lengthRatioThreshold 0.4
            // gives ceil(0.8) = 1.
            rL = MathUtil.min(MathUtil.multiply(1, TypeHelper.toInt(Double.valueOf(MathUtil.ceil(vFactor * lengthRatioThreshold)), 14)), minEdge);
        }
        // Each side grows from its own end point while measuring distances from the shared center;
        // the center is recomputed only after both sides have grown.
        pth.upper = extendPath(pth.upper, pth.endPointA.copy(), pth.center.copy(), key, rS, rL, maxAngle, lookDepth, offsetRatio);
        pth.lower = extendPath(pth.lower, pth.endPointB.copy(), pth.center.copy(), key, rS, rL, maxAngle, lookDepth, offsetRatio);
        updateControlPoints(pth);
        // The comparison uses the recomputed center and end points, so a side can change without
        // any of the three points moving and the call still returns null.
        if (PointF2.areEqual(pth.endPointA, path.endPointA) && PointF2.areEqual(pth.center, path.center) && PointF2.areEqual(pth.endPointB, path.endPointB)) {
            return null;
        }
        return pth;
    }
    
    /**
     * Builds a line from center to each end point, then lines through the opposite end points via
     * lineThroughPointAtAngleAlt, and returns their intersection; the path itself is not changed.
     */
    protected static PointF2 computeEndpoint(final TiffRasterWriter path) {
        final PointF2 pnt = PointF2.Empty.copy();
        final LineGeometry a = new LineGeometry(path.center.copy(), path.endPointB.copy());
        final LineGeometry b = new LineGeometry(path.center.copy(), path.endPointA.copy());
        final LineGeometry a2 = GeometryUtils.lineThroughPointAtAngleAlt(a.getAngle(), path.endPointA.copy());
        final LineGeometry b2 = GeometryUtils.lineThroughPointAtAngleAlt(b.getAngle(), path.endPointB.copy());
        final DualSize x = GeometryUtils.intersectAxes(a2, b2);
        // When the two lines have no intersection, the current startPoint is returned instead, so
        // normalizeEnds leaves it as it is.
        if (null == x) {
            path.startPoint.assign(pnt);
        }
        else {
            x.getDoubleSize().assign(pnt);
        }
        return pnt;
    }
    
    /**
     * Repeatedly joins a nearby polyline onto the free end of the side, then aligns the grown
     * chain with alignChain when anything was joined. The p argument is used only in that final
     * call.
     */
    protected static Polygon extendPath(Polygon path, final PointF2 p, final PointF2 center, final Callback<Endpoint> key, final double minimalShift, final double lengthRatio, final double maxAngle, final double lookDepth, final double offsetRatio) {
        // Keeps the original polygon, because path is reassigned on every join and alignChain
        // needs both versions.
        final Polygon pth = path;
        final Dictionary2<Polyline, Polyline> used = new Dictionary2<Polyline, Polyline>();
        // Keep joining the best nearby polyline onto the free end until none qualifies
        while (true) {
            // ep and tail are picked from the current outline on every pass, so each join moves
            // the search point to the new end.
            final PointF2 ep = ContourGeometry.nearestEndpointCached(center.copy(), path.outline).copy();
            final PointF2 tail = ContourGeometry.nearestEndpoint(center.copy(), path.outline).copy();
            final LineGeometry axis = new LineGeometry(tail.copy(), ep.copy());
            // Candidates come from the callback, queried at ep with a radius one larger than the
            // allowed gap; collectUnique deduplicates the results before filtering.
            final List<Polyline> area = Endpoint.collectUnique(key.query(GeometryUtils.quadAreaFloat(ep.copy()).copy(), minimalShift + 1.0));
            final List<Polyline> extras = new ArrayList<Polyline>();
            for (int i = 0; i < area.size(); ++i) {
                final Polyline list = area.get(i);
                // Start chords shorter than lookDepth - 1 are skipped; with lookDepth 3, a chord
                // of length 1.5 scores 2.5 and is dropped.
                final double dd = GeometryUtils.distanceInt(list.start.second, list.start.third) + 1.0;
                if (dd < lookDepth) {
                    continue;
                }
                final IntPoint b = ContourGeometry.nearestEndpoint(GeometryUtils.quadAreaFloat(ep), list.start).copy();
                final double d2 = GeometryUtils.distanceFloat(ep, GeometryUtils.quadAreaInt(b));
                // The candidate's near end must lie within minimalShift of ep.
                if (minimalShift < d2) {
                    continue;
                }
                final List<IntPoint> base = new ArrayList<IntPoint>();
                base.add(list.start.second.copy());
                base.add(list.start.third.copy());
                // Rejects candidates whose start chord projects more than lengthRatio onto the
                // tail-to-ep axis, as measured by maxProjectionInt.
                if (lengthRatio < GeometryUtils.maxProjectionInt(base, axis)) {
                    continue;
                }
                final IntPoint xe = ContourGeometry.nearestEndpointCached(GeometryUtils.quadAreaFloat(ep), list.start).copy();
                // Reference point 50 along the axis from b, on the side chosen relative to center;
                // the angle at b between xe and this point must not exceed maxAngle.
                final PointF2 fp = GeometryUtils.pickOffsetPointAxis(axis, 50.0, GeometryUtils.quadAreaInt(b), center.copy(), false).copy();
                if (maxAngle < GeometryUtils.absAngleAtVertexInt(b.copy(), xe.copy(), GeometryUtils.quadAreaFloat(fp))) {
                    continue;
                }
                extras.add(list);
            }
            if (extras.size() <= 0) {
                break;
            }
            // Picks the candidate with the largest sum of chord length and distance from center to
            // its endpoint; ties keep the earlier one, and the first candidate stands if no sum
            // exceeds 0.
            Polyline keep = extras.get(0);
            double s = 0.0;
            for (int j = 0; j < extras.size(); ++j) {
                final Polyline list2 = extras.get(j);
                final IntPoint e1 = ContourGeometry.nearestEndpointCached(GeometryUtils.quadAreaFloat(center), list2.start);
                final double s2 = GeometryUtils.distanceInt(list2.start.second, list2.start.third) + GeometryUtils.distanceFloat(center, GeometryUtils.quadAreaInt(e1));
                if (s < s2) {
                    s = s2;
                    keep = list2;
                }
            }
            // Stops when the best candidate was already joined, so the loop cannot add the same
            // polyline twice.
            if (used.contains(keep)) {
                break;
            }
            final IntPoint e2 = ContourGeometry.nearestEndpointCached(GeometryUtils.quadAreaFloat(center), keep.start).copy();
            // A join must carry the end at least offsetRatio farther from center. Example: with
            // offsetRatio 2, ep at 10 and e2 at 11.5 gives 1.5 < 2, so the loop stops.
            if (GeometryUtils.distanceInt(GeometryUtils.quadAreaFloat(center), e2) - GeometryUtils.distanceFloat(center, ep) < offsetRatio) {
                break;
            }
            used.put(keep, keep);
            // joinChains returns a new chain that replaces path for the next pass.
            path = ContourGeometry.joinChains(path, new Polygon(keep), true);
        }
        final List<Polyline> dropped = new ArrayList<Polyline>();
        final Iterator<Polyline> it = used.keys().iterator();
        while (it.hasNext()) {
            dropped.add(it.next());
        }
        // dropped holds every joined polyline; alignChain gets these, the original and the grown
        // polygon, and the end point p.
        if (dropped.size() > 0) {
            return ContourGeometry.alignChain(dropped, pth, path, p.copy(), center.copy());
        }
        return path;
    }
    
    /**
     * Walks the rasterized ray from p.second for about maxLen + 1, away from p.first by the order
     * of arguments. At each sample it counts pixels over a short side probe and keeps the last
     * sample that passed.
     */
    protected static DualSize findIntersection(final PointPair p, final ByteBitmap2 bitmap, final byte thr, final PointF2 center, final double minimalShift, final double maxLen, final int limit) {
        final LineGeometry axis = new LineGeometry(p.first.copy(), p.second.copy());
        // The false flag and p.first as reference choose the direction of the offset; the extra 1
        // keeps the ray's last sample at maxLen or beyond.
        final PointF2 dest = GeometryUtils.pickOffsetPointAxis(axis, maxLen + 1.0, p.second.copy(), p.first.copy(), false).copy();
        final List<IntPoint> points = LineRasterizer.rasterize(GeometryUtils.quadAreaFloat(p.second.copy()).copy(), GeometryUtils.quadAreaFloat(dest.copy()).copy());
        // Probe length is minimalShift - 1 clamped to 1..4. Example: 3 gives 2, 1 gives 1 and 6
        // gives 4.
        final double off = MathUtil.max(1.0, MathUtil.min(4.0, minimalShift - 1.0));
        // Starts at the first sample, so the method returns a point even when no sample passes; an
        // empty raster line would make this get fail.
        final IntPoint result = points.get(0).copy();
        int miss = 0;
        // Walk along the ray; stop after `limit` consecutive samples without enough set pixels
        for (int i = 0; i < points.size(); ++i) {
            final IntPoint ip = points.get(i).copy();
            final Pair<Integer, Integer> tgt = ContourGeometry.countSetAndClear(ip.copy(), GeometryUtils.quadAreaFloat(GeometryUtils.pickOffsetPointAxis(GeometryUtils.lineThroughPointAtAngleInt(axis.getAngle(), ip.copy()), off, GeometryUtils.quadAreaInt(ip.copy()).copy(), center.copy(), true).copy()).copy(), bitmap, (byte)(-1), thr);
            final int total = tgt.first + tgt.second;
            final double ratio = tgt.first / (double)total;
            // A sample fails when under 30% of the probe's pixels fall in the first count, or when
            // at most 3 pixels were counted and 2 or more fall in the second. A probe with no
            // pixels has a NaN ratio and passes the first test.
            final boolean mismatch = ratio < 0.3 || (total <= 3 && 2 <= tgt.second);
            if (!mismatch) {
                miss = 0;
                ip.copyTo(result);
            }
            else {
                // Misses count only in a row, because each pass resets the counter. With limit 2,
                // the walk stops at the second consecutive failing sample.
                if (limit <= ++miss) {
                    break;
                }
                continue;
            }
        }
        return new DualSize(result.copy());
    }
    
    /**
     * Walks from q.first toward q.second, at most maxSteps samples. Each sample gets a cross line
     * at the first-to-fourth angle, cut by the fourth-to-third line, and the pixels between are
     * counted. The result is the length of the run of samples whose second-count share stays below
     * maxRatio, or -1 if only the last sample is left.
     */
    protected static double computeOffset(final ByteBitmap2 bitmap, final QuadGroup q, final byte thr, final double maxRatio, final boolean gated, final int maxSteps) {
        final LineGeometry axisA = new LineGeometry(q.first.copy(), q.fourth.copy());
        final LineGeometry axisB = new LineGeometry(q.fourth.copy(), q.third.copy());
        List<IntPoint> points = LineRasterizer.rasterize(GeometryUtils.quadAreaFloat(q.first.copy()).copy(), GeometryUtils.quadAreaFloat(q.second.copy()).copy());
        // Truncation keeps the walk and the returned length within maxSteps samples.
        if (maxSteps < points.size()) {
            points = (List<IntPoint>)points.subList(0, maxSteps);
        }
        int startIdx = 0;
        // With gating, the run starts at the first cross section that is at least 95% first-count
        // pixels or has fewer than 3 second-count pixels.
        if (gated) {
            for (int i = 0; i < points.size(); ++i) {
                final IntPoint ip = points.get(i).copy();
                final DualSize ir = GeometryUtils.intersectAxes(GeometryUtils.lineThroughPointAtAngleAltInt(axisA.getAngle(), ip), axisB);
                if (null != ir) {
                    final Pair<Integer, Integer> tgt = ContourGeometry.countSetAndClear(ip.copy(), ir.getIntSize().copy(), bitmap, (byte)(-1), thr);
                    final double ratio = tgt.first / (double)(tgt.first + tgt.second);
                    // startIdx follows every sample with an intersection, so if none qualifies the
                    // run starts at the last such sample.
                    startIdx = i;
                    if (0.95 <= ratio || tgt.second < 3) {
                        break;
                    }
                }
            }
        }
        int endIdx = startIdx;
        // Samples whose cross line misses axisB are skipped without ending the run.
        for (int j = startIdx + 1; j < points.size(); ++j) {
            final IntPoint ipx = points.get(j).copy();
            final DualSize irx = GeometryUtils.intersectAxes(GeometryUtils.lineThroughPointAtAngleAltInt(axisA.getAngle(), ipx.copy()), axisB);
            if (null != irx) {
                final Pair<Integer, Integer> tgt2 = ContourGeometry.countSetAndClear(ipx.copy(), irx.getIntSize().copy(), bitmap, (byte)(-1), thr);
                final double maxAngle = tgt2.second / (double)(tgt2.first + tgt2.second);
                if (maxRatio <= maxAngle) {
                    break;
                }
                endIdx = j;
            }
        }
        // Returns -1 when the run starts and ends on the last sample.
        if (startIdx == points.size() - 1 && endIdx == points.size() - 1) {
            return -1.0;
        }
        // When the run reaches the last sample, 1 is added to count that sample as well.
        if (points.size() - 1 <= endIdx) {
            return GeometryUtils.distanceInt(points.get(startIdx), points.get(endIdx)) + 1.0;
        }
        // Otherwise the length reaches the sample after endIdx, which is normally the one that
        // ended the run.
        return GeometryUtils.distanceInt(points.get(startIdx), points.get(endIdx + 1));
    }
    
    /**
     * Sets center first, because both end points are then picked from the outlines relative to the
     * new center.
     */
    protected static void updateControlPoints(final TiffRasterWriter path) {
        // The new center is where the two outline segments cross; when they do not, the current
        // center is kept as the default.
        final PointF2 p = GeometryUtils.intersectSegmentsOrDefaultFloat(path.upper.outline.first, path.upper.outline.second, path.lower.outline.first, path.lower.outline.second, path.center);
        p.assign(path.center);
        final PointF2 ep1 = ContourGeometry.nearestEndpointCached(path.center, path.upper.outline);
        ep1.assign(path.endPointA);
        final PointF2 ep2 = ContourGeometry.nearestEndpointCached(path.center, path.lower.outline);
        ep2.assign(path.endPointB);
    }
    
    /**
     * Chooses the buildSegments chord with the smallest mean projection of the segment points,
     * projects its ends onto the segments, and returns a new Polygon with a copied segment list.
     * profile.segments must not be empty, because buildSegments reads its first element.
     */
    protected static Polygon selectClosestSegment(final Polygon profile) {
        final List<PointPair> lines = buildSegments(profile);
        if (lines.size() <= 0) {
            return new Polygon(profile);
        }
        final List<IntPoint> ends = new ArrayList<IntPoint>(profile.segments.size());
        for (int i = 0; i < profile.segments.size(); ++i) {
            final IntPoint pnt = profile.segments.get(i).getPoint();
            ends.add(pnt.copy());
        }
        // Starts at the int maximum as a double, so any smaller offset replaces the first chord.
        double bestOffset = 2.147483647E9;
        PointPair best = lines.get(0);
        for (int j = 0; j < lines.size(); ++j) {
            final PointPair line = lines.get(j);
            final double off = GeometryUtils.meanProjectionInt(ends, new LineGeometry(line.first, line.second));
            if (off < bestOffset) {
                bestOffset = off;
                best = line;
            }
        }
        // The chosen chord's end points are projected back onto the segments before the new
        // Polygon is built.
        final PointPair pr = ContourGeometry.projectEndpoints(best, profile.segments);
        return new Polygon(pr, new ArrayList<>(profile.segments));
    }
    
    // Candidate chords between segment end points; only the outer chord when the profile is nearly straight
    protected static List<PointPair> buildSegments(final Polygon profile) {
        final List<PointPair> lines = new ArrayList<PointPair>();
        final PointPair pr = new PointPair(profile.segments.get(0).getEndPoint().copy(), profile.segments.get(profile.segments.size() - 1).getEndPoint().copy());
        lines.add(pr);
        final LineGeometry axis = new LineGeometry(pr.first.copy(), pr.second.copy());
        final List<PointF2> ends = new ArrayList<PointF2>();
        for (int i = 0; i < profile.segments.size(); ++i) {
            final PointF2 pnt = profile.segments.get(i).getEndPoint();
            ends.add(pnt.copy());
        }
        final List<Double> offsets = GeometryUtils.projectPointsRoundedFloat(ends, axis);
        double mn = 0.0;
        for (int j = 0; j < offsets.size(); ++j) {
            if (mn < offsets.get(j)) {
                mn = offsets.get(j);
            }
        }
        if (mn < 0.5) {
            return lines;
        }
        // Example with 12 segments: chords (2,9) and (4,7) are added; step = round(1.2) = 1,
        // raised to 2, so k = 1 adds (2,9) again, and k = 2 gives (4,7), whose gap of 3 ends the
        // loop.
        if (profile.segments.size() >= 12) {
            lines.add(new PointPair(profile.segments.get(2).getEndPoint().copy(), profile.segments.get(profile.segments.size() - 3).getEndPoint().copy()));
            lines.add(new PointPair(profile.segments.get(4).getEndPoint().copy(), profile.segments.get(profile.segments.size() - 5).getEndPoint().copy()));
            // With 30 segments, step is 3 and the loop adds (3,26), (6,23), (9,20) and (12,17);
            // the last gap is exactly 5.
            int step = TypeHelper.toInt(MathUtil.round(profile.segments.size() / 10.0), 14);
            if (step < 2) {
                step = 2;
            }
            for (int k = 1; k < 5; ++k) {
                final int idx1 = step * k;
                final int idx2 = profile.segments.size() - step * k - 1;
                // Stops once the chord would span fewer than 5 segments.
                if (idx2 - idx1 < 5) {
                    break;
                }
                lines.add(new PointPair(profile.segments.get(idx1).getEndPoint().copy(), profile.segments.get(idx2).getEndPoint().copy()));
            }
        }
        else if (profile.segments.size() >= 8) {
            lines.add(new PointPair(profile.segments.get(2).getEndPoint().copy(), profile.segments.get(profile.segments.size() - 3).getEndPoint().copy()));
        }
        return lines;
    }
    
    /**
     * Projects each candidate chord onto the segments and scores it with scoreSegment, keeping the
     * highest positive score. Parameter names do not match their use: minimalRatio is the pass
     * ratio, maximalRatio the cap and offsetRatio the offset distance.
     */
    protected static Polygon selectBestSegment(final Polygon profile, final PointF2 anchor, final ByteBitmap2 bitmap, final double minimalRatio, final double maximalRatio, final double offsetRatio) {
        final List<PointPair> lines = buildSegments(profile);
        if (lines.size() <= 0) {
            return new Polygon(profile);
        }
        // The pixel threshold comes from this side's segments only.
        final byte col = ContourGeometry.maxLevelLists(new List[] { profile.segments }, bitmap);
        double bestScore = 0.0;
        PointPair best = null;
        for (int i = 0; i < lines.size(); ++i) {
            final PointPair line = lines.get(i);
            final PointPair pr = ContourGeometry.projectEndpoints(line, profile.segments);
            final double off = scoreSegment(pr, anchor.copy(), bitmap, col, minimalRatio, maximalRatio, offsetRatio);
            // bestScore starts at 0, so rejected chords (-1) never win; if every chord is
            // rejected, best stays null and a copy of the profile is returned.
            if (bestScore < off) {
                bestScore = off;
                best = pr;
            }
        }
        if (null == best) {
            return new Polygon(profile);
        }
        return new Polygon(best, new ArrayList<>(profile.segments));
    }
    
    // Scores a chord by how well it lies on set pixels while its offset copy lies on clear ones
    protected static double scoreSegment(final PointPair pr, final PointF2 anchor, final ByteBitmap2 bitmap, final byte thr, final double minimalRatio, final double maximalRatio, final double offsetRatio) {
        final LineGeometry axis = new LineGeometry(pr.first.copy(), pr.second.copy());
        PointF2 pnt = null;
        // The offset points come from lines through each chord end at the chord's angle, shifted
        // by offsetRatio with a false side flag.
        final PointF2 cp1 = GeometryUtils.pickOffsetPointAxis(GeometryUtils.lineThroughPointAtAngle(axis.getAngle(), pr.first.copy()), offsetRatio, pr.first.copy(), anchor.copy(), false).copy();
        final PointF2 cp2 = GeometryUtils.pickOffsetPointAxis(GeometryUtils.lineThroughPointAtAngle(axis.getAngle(), pr.second.copy()), offsetRatio, pr.second.copy(), anchor.copy(), false).copy();
        pnt = null;
        final Pair<Integer, Integer> tgt = ContourGeometry.countSetAndClear(GeometryUtils.quadAreaFloat(pr.first), GeometryUtils.quadAreaFloat(pr.second), bitmap, (byte)(-1), thr);
        // Share of the chord's pixels in the first count of countSetAndClear.
        final double ratio = tgt.first / (double)(tgt.first + tgt.second);
        final Pair<Integer, Integer> src = ContourGeometry.countSetAndClear(GeometryUtils.quadAreaFloat(cp1), GeometryUtils.quadAreaFloat(cp2), bitmap, (byte)(-1), thr);
        // Share of the offset line's pixels in the second count.
        final double score = src.second / (double)(src.first + src.second);
        // Both shares must reach minimalRatio; with 0.65, a chord share of 0.6 rejects the
        // candidate.
        if (ratio < minimalRatio || score < minimalRatio) {
            return -1.0;
        }
        // Each share is capped before summing. Example with cap 0.95: shares 0.98 and 0.70 score
        // 0.95 + 0.70 = 1.65, and no chord can score more than 1.9.
        return MathUtil.min(maximalRatio, ratio) + MathUtil.min(maximalRatio, score);
    }
}
