/*
 * Finds quadrilateral regions in a bitmap from clusters of detected blobs. Blob keypoints are
 * bucketed by radius. For each scale from 3 to 12, the keypoints of that scale and its neighbours
 * are flood-filled into chains whose links are shorter than three times their mean scale. Each
 * large cluster is wrapped in a convex hull and enclosed by the smallest quad found over the
 * hull's edges. Quads that leave the image or are too small are dropped, survivors have their
 * corner order rotated by edge darkness, and candidates from all scales are reduced to one per
 * origin.
 */
package com.belvovio.signature.internal.contour;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.ConvexPolygon;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.cancellation.AbortCheck;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.collections2.WorkStack;
import com.belvovio.signature.internal.c.a.b.internal.blobdetect.BlobDetector;
import com.belvovio.signature.internal.c.a.b.internal.blobdetect.Keypoint;
import com.belvovio.signature.internal.spatial.ResultHolder;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.imaging.threshold.ScanUtil;

import java.util.Iterator;

class Grouper {
    public static GenericList<Candidate> detectQuads(ByteBitmap2 src, ByteBitmap2 b, AbortCheck abortCheck) {
        GenericList<Candidate> candidates = new GenericList<Candidate>();
        Dictionary2<Integer, GenericList<Keypoint>> groups =
                groupByComponentLabel(BlobDetector.detectBlobs(src, b, 3, 12, 1, abortCheck));
        // each scale also takes in the keypoints of its two neighbouring scales
        for (int scale = 3; scale <= 12; scale++) {
            abortCheck.shouldAbort(true);
            // One-element array used as an out parameter; collectNeighbourPoints writes the mean
            // scale into slot 0.
            double[] scaleArr = new double[] { 0 };
            GenericList<Keypoint> points = collectNeighbourPoints(groups, scale, scaleArr);
            double realScale = scaleArr[0];
            GenericList<GenericList<Keypoint>> clusters = clusterConnectedPoints(points, realScale);
            candidates.addRange(buildQuadCandidates(src, b, clusters, realScale));
        }
        return removeDuplicateQuads(candidates);
    }

    // Rotates the corner order according to the adjacent pair of edges with the lowest summed brightness.
    public static Quad alignQuad(ByteBitmap2 b, Quad q, double scale) {
        if (q == null) {
            return null;
        }
        double[] edges = new double[4];
        for (int i = 0; i < 4; i++) {
            edges[i] = measureEdgeDarkness(b, q.getPoint(i).copy(), q.getPoint((i + 1) % 4).copy(), scale);
        }
        double min = (double) Integer.MAX_VALUE;
        int index = -1;
        for (int i = 0; i < 4; i++) {
            // Each d pairs edge i (point i to i+1) with edge i+1, which share point i+1, so index
            // names that shared corner. Squaring weights one bright edge above two moderate ones:
            // 0 and 200 give 40000, while 100 and 100 give 20000.
            double d = edges[i] * edges[i] + edges[(i + 1) % 4] * edges[(i + 1) % 4];
            if (d < min) {
                min = d;
                index = i + 1;
            }
        }
        Quad result = new Quad();
        for (int i = 0; i < 4; i++) {
            // Slot (i+3)%4 receives point (i+index)%4, so the shared corner lands in the fourth
            // slot and the others keep their cyclic order; index 2 gives slots 0..3 = points 3, 0,
            // 1, 2.
            result.copyPointTo((i + 3) % 4, q.getPoint((i + index) % 4).copy());
        }
        return result;
    }

    /**
     * Keeps the first candidate for each getOrigin() value compared with == and preserves input
     * order; the nested scan is quadratic in the number of candidates.
     */
    private static GenericList<Candidate> removeDuplicateQuads(GenericList<Candidate> quads) {
        GenericList<Candidate> result = new GenericList<Candidate>();
        for (int i = 0; i < quads.size(); i++) {
            boolean contains = false;
            for (int j = 0; j < result.size(); j++) {
                if (quads.getItem(i).getOrigin() == result.getItem(j).getOrigin()) {
                    contains = true;
                }
            }
            if (!contains) {
                result.append(quads.getItem(i));
            }
        }
        return result;
    }

    /**
     * Buckets keypoints by getRadius(), which detectQuads then uses as the scale key; each bucket
     * keeps the detector's order.
     */
    private static Dictionary2<Integer, GenericList<Keypoint>> groupByComponentLabel(GenericList<Keypoint> blobs) {
        Dictionary2<Integer, GenericList<Keypoint>> result = new Dictionary2<Integer, GenericList<Keypoint>>();
        for (int i = 0; i < blobs.size(); i++) {
            if (result.containsKey(blobs.getItem(i).getRadius())) {
                result.get(blobs.getItem(i).getRadius()).append(blobs.getItem(i));
            }
            else {
                GenericList<Keypoint> points = new GenericList<Keypoint>();
                points.append(blobs.getItem(i));
                result.put(blobs.getItem(i).getRadius(), points);
            }
        }
        return result;
    }

    // Gathers the keypoints of scale-1..scale+1 and stores their mean scale in realScale[0].
    private static GenericList<Keypoint> collectNeighbourPoints(Dictionary2<Integer, GenericList<Keypoint>> pointsByScale, int scale, double[] realScale) {
        GenericList<Keypoint> allPoints = new GenericList<Keypoint>();
        realScale[0] = 0;
        int k = 0;
        for (int s = scale - 1; s <= scale + 1; s++) {
            if (pointsByScale.containsKey(s)) {
                realScale[0] += s * pointsByScale.get(s).size();
                k += pointsByScale.get(s).size();
                allPoints.addRange(pointsByScale.get(s));
            }
        }
        // With no keypoints at any of the three scales k is 0 and the double division gives NaN,
        // but the returned list is then empty, so no cluster forms. For scale 5 with 4 keypoints
        // at 4, 6 at 5 and none at 6: (16+30)/10 = 4.6.
        realScale[0] /= k;
        return allPoints;
    }

    /**
     * Depth-first flood fill: a keypoint joins a cluster when findNeighbours returns it for some
     * member within 3*scale, so clusters are chains of close points rather than compact discs. At
     * scale 4.6 the link radius is 13.8.
     */
    private static GenericList<GenericList<Keypoint>> clusterConnectedPoints(GenericList<Keypoint> points, double scale) {
        GenericList<GenericList<Keypoint>> clusters = new GenericList<GenericList<Keypoint>>();
        ResultHolder<Keypoint> holder = new ResultHolder<Keypoint>(points);
        Iterator<Keypoint> iterator = points.getListEnumerator();
        while (iterator.hasNext()) {
            Keypoint p = iterator.next();
            if (!holder.isUnvisited(p)) {
                continue;
            }
            GenericList<Keypoint> cluster = new GenericList<Keypoint>();
            // Points are marked visited when pushed, not when popped, so the outer loop skips any
            // point already placed in an earlier cluster.
            holder.markVisited(p);
            WorkStack<Keypoint> stack = new WorkStack<Keypoint>();
            stack.push(p);
            while (stack.size() > 0) {
                Keypoint t = stack.pop();
                cluster.add(t);
                for (Keypoint point : holder.findNeighbours(t, 3.0 * scale)) {
                    stack.push(point);
                    holder.markVisited(point);
                }
            }
            // Clusters of 15 or fewer keypoints are dropped, but their points stay marked visited.
            if (cluster.size() > 15) {
                clusters.add(cluster);
            }
        }
        return clusters;
    }

    /**
     * Each kept cluster yields at most one candidate, holding the aligned quad, its keypoints, the
     * scale and the hull. Validation checks corners against src while alignment samples brightness
     * in b.
     */
    private static GenericList<Candidate> buildQuadCandidates(ByteBitmap2 src, ByteBitmap2 b, GenericList<GenericList<Keypoint>> clusters, double scale) {
        GenericList<Candidate> quads = new GenericList<Candidate>();
        Iterator<GenericList<Keypoint>> iterator = clusters.getListEnumerator();
        while (iterator.hasNext()) {
            GenericList<Keypoint> keypoints = iterator.next();
            GenericList<IntPoint> points = toPoints(keypoints);
            ConvexPolygon convex = new ConvexPolygon(points);
            Quad q = findMinAreaQuad(convex.getHull());
            if (!isValidQuad(src, q, scale)) {
                continue;
            }
            q = alignQuad(b, q, scale);
            quads.append(new Candidate(q, keypoints, scale, convex));
        }
        return quads;
    }

    /**
     * Only the sides first–second and second–third are measured. Each must be at least 7.2*scale,
     * and their product at least the larger of 72.9*scale and 324. At scale 3 the sides need 21.6
     * and the product 324; at scale 5 the sides need 36 and the product 364.5.
     */
    private static boolean isValidQuad(ByteBitmap2 b, Quad q, double scale) {
        if (q == null) {
            return false;
        }
        if (!ScanUtil.isInside(b, q.first.copy())) {
            return false;
        }
        if (!ScanUtil.isInside(b, q.second.copy())) {
            return false;
        }
        if (!ScanUtil.isInside(b, q.third.copy())) {
            return false;
        }
        if (!ScanUtil.isInside(b, q.fourth.copy())) {
            return false;
        }
        double a = GeometryUtils.distance(q.first.copy(), q.second.copy());
        double a2 = GeometryUtils.distance(q.second.copy(), q.third.copy());
        if (a * a2 < MathUtil.max(81.0 * scale * 0.90, 324.0)) {
            return false;
        }
        if (a < 9.0 * scale * 0.80 || a2 < 9.0 * scale * 0.80) {
            return false;
        }
        return true;
    }

    // Mean brightness of strips drawn across the edge; strips that are mostly bright are skipped.
    private static double measureEdgeDarkness(ByteBitmap2 b, IntPoint p1, IntPoint p2, double scale) {
        double darkness = 0;
        LineGeometry line = new LineGeometry(p1, p2);
        // Short segments perpendicular to the edge are offset by scale/3 through p1 and p2 (2
        // pixels at scale 6). Pairing their i-th pixels gives strips parallel to the edge that
        // sweep across the band around it.
        double angle = GeometryUtils.perpendicularAngle(line.getAngle());
        PointPair2 pa = new PointPair2(GeometryUtils.offsetEndpointsByAngle(scale / 3, angle, IntPoint.toFloatPoint(p1).copy()));
        PointPair2 pb = new PointPair2(GeometryUtils.offsetEndpointsByAngle(scale / 3, angle, IntPoint.toFloatPoint(p2).copy()));
        GenericList<IntPoint> pointsA = LineRasterizer.linePoints(pa.first.copy(), pa.second.copy());
        GenericList<IntPoint> pointsB = LineRasterizer.linePoints(pb.first.copy(), pb.second.copy());
        int len = 0;
        // Only as many strips are measured as the shorter rasterized segment has pixels.
        for (int i = 0; i < MathUtil.min(pointsA.size(), pointsB.size()); i++) {
            ByteBitmap2 strip = LineRasterizer.drawLine(b, pointsA.getItem(i).copy(), pointsB.getItem(i).copy(), (byte) 0xff);
            double stripAvg = 0;
            for (int j = 0; j < strip.data.length; j++) {
                stripAvg += (strip.data[j] & 0xff);
            }
            // A strip is skipped when its sum exceeds width*204, a mean above 204 when the strip
            // holds width pixels, so bright surroundings beside the edge do not pull the result
            // up.
            if (stripAvg > strip.width * 0.80 * 255) {
                continue;
            }
            len += strip.width;
            darkness += stripAvg;
        }
        // The result is the mean pixel value over the strips that were kept, or 255 if none was.
        if (len == 0) {
            return 255;
        }
        darkness /= len;
        return darkness;
    }

    // Tries each hull edge as a base side and keeps the enclosing quad of smallest area.
    public static Quad findMinAreaQuad(GenericList<IntPoint> hull) {
        Quad result = null;
        double area = Integer.MAX_VALUE;
        // A hull of n points gives n base edges, the last wrapping back to point 0. Each quad is
        // built from the base line, a line through the hull point farthest from it, and lines
        // through the two end points from extendQuadSides, all using the base edge's angle.
        for (int i = 0; i < hull.size(); i++) {
            IntPoint p1 = hull.getItem(i).copy();
            IntPoint p2 = i == hull.size() - 1 ? hull.getItem(0) : hull.getItem(i + 1).copy();
            PointPair2 qs = new PointPair2(p1.copy(), p2.copy());
            PointPair2 sides = extendQuadSides(hull, qs);
            IntPoint corner = findExtremeCorner(hull, qs).copy();
            LineGeometry l1 = new LineGeometry(p1, p2);
            LineGeometry l2 = GeometryUtils.lineThroughPointAtAngleAltInt(l1.getAngle(), corner.copy());
            LineGeometry l3 = GeometryUtils.lineThroughPointAtAngleInt(l1.getAngle(), sides.second.copy());
            LineGeometry l4 = GeometryUtils.lineThroughPointAtAngleInt(l1.getAngle(), sides.first.copy());
            Quad q = GeometryUtils.quadFromAxes(l2, l4, l1, l3);
            // quadFromAxes may return null for an edge, which is then skipped. If every edge fails
            // or the hull is empty, null is returned, and isValidQuad rejects it.
            if (q != null) {
                double a = GeometryUtils.quadAreaFloat(q);
                if (a < area) {
                    area = a;
                    result = q;
                }
            }
        }
        return result;
    }

    private static GenericList<IntPoint> toPoints(GenericList<Keypoint> points) {
        // Copies each keypoint location into a presized list in the same order, so hull input
        // matches cluster order.
        GenericList<IntPoint> result = new GenericList<IntPoint>(points.size());
        for (int i = 0; i < points.size(); i++) {
            result.append(points.getItem(i).getLocation().copy());
        }
        return result;
    }

    /**
     * Projects every hull point onto the base line. result.first is the hull point whose
     * projection is not closer to the second endpoint and lies farthest from it; result.second is
     * the mirror case. Hull points, not projections, are returned, and hull point 0 is the
     * fallback when none qualifies.
     */
    private static PointPair2 extendQuadSides(GenericList<IntPoint> hull, PointPair2 baseLine) {
        PointPair2 result = new PointPair2();
        LineGeometry line = new LineGeometry(baseLine.first, baseLine.second);
        GenericList<IntPoint> points = new GenericList<IntPoint>();
        for (int i = 0; i < hull.size(); i++) {
            points.append(GeometryUtils.projectPointOntoAxisInt(hull.getItem(i).copy(), line).copy());
        }
        double max = -1;
        IntPoint p = hull.getItem(0).copy();
        for (int i = 0; i < points.size(); i++) {
            // points and hull share indices because both lists are in hull order.
            double d = GeometryUtils.distance(baseLine.second, points.getItem(i));
            double d2 = GeometryUtils.distance(baseLine.first, points.getItem(i));
            // Projections equidistant from both endpoints pass this test in both scans.
            if (d < d2) {
                continue;
            }
            if (max < d) {
                max = d;
                hull.getItem(i).copyTo(p);
            }
        }
        p.copyTo(result.first);
        max = -1;
        hull.getItem(0).copyTo(p);
        for (int i = 0; i < points.size(); i++) {
            double d = GeometryUtils.distance(baseLine.first, points.getItem(i));
            double d2 = GeometryUtils.distance(baseLine.second, points.getItem(i));
            if (d < d2) {
                continue;
            }
            if (max < d) {
                max = d;
                hull.getItem(i).copyTo(p);
            }
        }
        p.copyTo(result.second);
        return result;
    }

    /**
     * Returns the hull point with the largest absProjectionInt value against the base line, ties
     * going to the earliest. Since max starts at -1, hull point 0 wins when every value is zero.
     */
    private static IntPoint findExtremeCorner(GenericList<IntPoint> hull, PointPair2 baseLine) {
        double max = -1;
        IntPoint corner = hull.getItem(0).copy();
        LineGeometry line = new LineGeometry(baseLine.first, baseLine.second);
        for (int i = 0; i < hull.size(); i++) {
            double d = GeometryUtils.absProjectionInt(hull.getItem(i).copy(), line);
            if (d > max) {
                max = d;
                hull.getItem(i).copyTo(corner);
            }
        }
        return corner;
    }
}
