package com.belvovio.signature.internal.contour;

import com.belvovio.signature.internal.arrayutil.GenericComparer;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.ConvexPolygon;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.c.a.b.internal.blobdetect.Keypoint;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.vendor.engine.barcode.internal.tuples.Pair;

import java.util.List;

/**
 * Refits a candidate's corners from its edge keypoints and from its outline hull.
 */
class QuadFitter {

    /**
     * Fits best quads from candidate
     * 
     * @param threshold
     *            Thresholded on the basis of local features bitmap.
     * @param candidate
     *            Candidate lines from geometry discovery based on keypoint
     *            edges.
     * @return Three aligned quads: from the nearest-keypoint lines, from the best-fit lines and from the outline.
     */
    public static GenericList<Quad> fitQuad(ByteBitmap2 threshold, Candidate candidate) {

        // Each side runs between consecutive corners, closing from fourth back to first, so the
        // four axes follow corner order.
        Pair<LineGeometry, LineGeometry> left = pickCornerPair(new PointPair2(candidate.getOrigin().first.copy(), candidate
            .getOrigin().second.copy()), candidate.getEdges(), candidate.getScale());

        Pair<LineGeometry, LineGeometry> top = pickCornerPair(new PointPair2(candidate.getOrigin().second.copy(), candidate
            .getOrigin().third.copy()), candidate.getEdges(), candidate.getScale());

        Pair<LineGeometry, LineGeometry> right = pickCornerPair(new PointPair2(candidate.getOrigin().third.copy(), candidate
            .getOrigin().fourth.copy()), candidate.getEdges(), candidate.getScale());

        Pair<LineGeometry, LineGeometry> bottom = pickCornerPair(new PointPair2(candidate.getOrigin().fourth.copy(), candidate
            .getOrigin().first.copy()), candidate.getEdges(), candidate.getScale());

        // fitted0 is built from lines through the five nearest keypoints. fitted1 is built from
        // the best lines over all kept keypoints.
        Quad fitted0 = QuadFinder.alignQuad(threshold, GeometryUtils.quadFromAxes(left.first, top.first, right.first,
            bottom.first), candidate.getScale());

        Quad fitted1 = QuadFinder.alignQuad(threshold, GeometryUtils.quadFromAxes(left.second, top.second, right.second,
            bottom.second), candidate.getScale());

        Quad fitted2 = QuadFinder.alignQuad(threshold, findBestQuad(candidate.getOutline()), candidate.getScale());

        // This order is the order in which ContourDetector tries the alternatives. It stops at the
        // first one that decodes.
        GenericList<Quad> result = new GenericList<Quad>();

        result.add(fitted0);
        result.add(fitted1);
        result.add(fitted2);

        return result;
    }

    /**
     * Finds best line quadruple of original convex hull of matrix candidate.
     * 
     * @param hull
     *            Hull made of keypoints.
     * @return Quadruple approximating hull while forming best quad.
     */
    private static Quad findBestQuad(ConvexPolygon hull) {
        // Lines fitted to the sides of the hull
        GenericList<LineGeometry> points = extractConvexCorners(hull);

        // The search covers every 4-combination of lines: 20 lines give 4845 quads, while 21
        // already give 5985.
        if (points.size() > 20)
        // Too much points can negatively affect performance
        {
            return null;
        }

        // Best quad found
        Quad bestQuad = null;
        double best = Integer.MAX_VALUE;

        // Exhaustive search for best quad
        for (int i = 0; i < points.size(); ++i) {
            for (int j = i + 1; j < points.size(); ++j) {
                for (int k = j + 1; k < points.size(); ++k) {
                    // Because i < j < k < l, each quad takes its sides in the order they appear
                    // around the hull.
                    for (int l = k + 1; l < points.size(); ++l) {
                        double progress = quadAngleError(points.get(i), points.get(j), points.get(k), points.get(l));

                        if (progress < best) {
                            Quad quad = GeometryUtils.quadFromAxes(points.get(i), points.get(j), points.get(k), points.get(l));

                            // quadFromAxes gives null for lines that do not form a quad. best is
                            // left unchanged, so later combinations still compete.
                            if (quad == null)
                            // Skip invalid quad
                            {
                                continue;
                            }

                            best = progress;
                            bestQuad = quad;
                        }
                    }
                }
            }
        }

        // Null when no combination forms a quad.
        return bestQuad;
    }

    /**
     * Finds angle difference relative to 90deg
     * 
     * @param a
     *            First axis.
     * @param b
     *            Second axis.
     * @param c
     *            Third axis.
     * @param d
     *            Fourth axis.
     * @return Angle difference.
     */
    private static double quadAngleError(LineGeometry a, LineGeometry b, LineGeometry c, LineGeometry d) {
        double aa = GeometryUtils.angleBetweenAxes(a, b);
        double bb = GeometryUtils.angleBetweenAxes(b, c);
        double cc = GeometryUtils.angleBetweenAxes(c, d);
        double dd = GeometryUtils.angleBetweenAxes(d, a);

        // 1.5707963267948966 is pi/2, so a perfect rectangle scores 0. For example, corners of 80,
        // 100, 90 and 90 degrees sum to 20 degrees, about 0.35 rad.
        return MathUtil.abs(1.5707963267948966 - MathUtil.abs(aa))
            + MathUtil.abs(1.5707963267948966 - MathUtil.abs(bb))
            + MathUtil.abs(1.5707963267948966 - MathUtil.abs(cc))
            + MathUtil.abs(1.5707963267948966 - MathUtil.abs(dd));
    }

    /**
     * Draws bounding lines that can be used as conjugate axes of quad.
     * 
     * @param hull
     *            Hull made of keypoints.
     * @return Lines fitted to the runs of hull points between corners.
     */
    private static GenericList<LineGeometry> extractConvexCorners(ConvexPolygon hull) {
        // This is pi/18, that is 10 degrees.
        final double CORNER_THRESHOLD = 0.17453292519943295;

        GenericList<IntPoint> vertices = hull.getHull();

        GenericList<Integer> nodes = new GenericList<Integer>();

        // Indices of vertices where the hull turns by at least the threshold angle
        for (int p = 0; p < vertices.size(); ++p) {
            // Wraps around, so the first vertex uses the last one as its predecessor.
            IntPoint first = ((p == 0)
                ? ((IntPoint) vertices.get(vertices.size() - 1)).copy()
                : ((IntPoint) vertices.get(p - 1)).copy());
            IntPoint second = ((IntPoint) vertices.get(p)).copy();
            IntPoint third = ((IntPoint) vertices.get((p + 1) % vertices.size())).copy();

            LineGeometry a = new LineGeometry(first, second);
            LineGeometry b = new LineGeometry(second, third);

            double angle = GeometryUtils.angleBetweenAxes(a, b);

            // Vertices that turn by at least 10 degrees become corners. The negated test also
            // counts a NaN angle as a corner.
            if (!(angle < CORNER_THRESHOLD)) {
                nodes.add(p);
            }
        }

        // Best axes for lines found
        GenericList<LineGeometry> lines = new GenericList<LineGeometry>();
        for (int h = 0; h < nodes.size(); ++h) {
            // Point set of the line up to the next corner
            GenericList group = new GenericList();

            int p = nodes.get(h);

            // Collects vertices from this corner up to and including the next one, wrapping around
            // the hull. Adjacent groups therefore share their corner vertex; for example, corners
            // 2 and 6 give vertices 2 to 6.
            while (p != (nodes.get((h + 1) % nodes.size()) + 1) % vertices.size()) {
                group.add(vertices.get(p).asFloatPoint());
                p = (p + 1) % vertices.size();
            }

            // Estimate axes if line contain enough points
            if (group.size() > 1) {
                lines.add(GeometryUtils.bestAxis(group));
            }
        }

        return lines;
    }

    /**
     * Picks best pair of lines as trend of corners of candidate.
     *
     * @param edge Locations of quad corners.
     * @param corners Keypoints of the candidate.
     * @return Pair of lines: best among the nearest keypoints, and best overall.
     */
    private static Pair<LineGeometry, LineGeometry> pickCornerPair(PointPair2 edge, List<Keypoint> corners, double scale) {
        // Either line stays null when fewer than two keypoints are kept.
        Pair<LineGeometry, LineGeometry> result = new Pair<LineGeometry, LineGeometry>(null, null);

        GenericList<Keypoint> sorted = sortByDistance(corners, edge, scale);

        double error = Double.MAX_VALUE;
        double bestError = Double.MAX_VALUE;
        double bestCountError = Double.MAX_VALUE;

        int count = 0;
        int best = 0;
        int bestCount = 0;

        for (int i = 0; i < sorted.size(); ++i) {
            for (int j = i + 1; j < sorted.size(); ++j) {
                LineGeometry axis = new LineGeometry(sorted.get(i).getLocation(), sorted.get(j).getLocation());

                count = 0;
                error = 0.0;

                for (int k = 0; k < corners.size(); ++k) {
                    double off = GeometryUtils.absProjectionInt(corners.get(k).getLocation().copy(), axis);
                    // Skip far off points
                    if (off > scale * 0.2) {
                        continue;
                    }

                    ++count;
                    error += off * off;
                }

                // More inliers win, and equal counts are decided by the lower sum of squared
                // offsets.
                if ((count == best && error < bestError) || count > best) {
                    best = count;
                    bestError = error;
                    result.second = axis;
                }

                // The first line is chosen only from the five nearest keypoints
                if (i < 5 && j < 5) {
                    if ((count == bestCount && error < bestCountError) || count > bestCount) {
                        bestCount = count;
                        bestCountError = error;
                        result.first = axis;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Sorts keypoints by their distance to the candidate edge.
     *
     * @param corners Keypoints of candidate of matrix to put in line.
     * @param edge Edge of matrix candidate (we need it to measure distance).
     * @param scale Scale of matrix candidate (we need it to measure distance).
     * @return Up to 8 nearest keypoints, skipping ones close to an already taken keypoint.
     */
    private static GenericList<Keypoint> sortByDistance(List<Keypoint> corners, PointPair2 edge, final double scale) {
        // Keypoints are ranked by absProjectionInt against the line through the edge's start and
        // end.
        GenericList<Keypoint> result = new GenericList<Keypoint>();

        LineGeometry axis = new LineGeometry(edge.start, edge.end);
        GenericList<Pair<Keypoint, Double>> buffer = new GenericList<Pair<Keypoint, Double>>();

        for (int k = 0; k < corners.size(); ++k) {
            double off = GeometryUtils.absProjectionInt(corners.get(k).getLocation().copy(), axis);
            buffer.add(new Pair<Keypoint, Double>(corners.get(k), off));
        }

        buffer.sortWith(new GenericComparer<Pair<Keypoint, Double>>() {
            @Override
            public int compare(Pair<Keypoint, Double> a, Pair<Keypoint, Double> b) {
                // Ties in distance are broken by x, then y, then radius, so the order is
                // deterministic.
                int delta = MathUtil.compareDouble(a.second - b.second);
                if (delta != 0) {
                    return delta;
                }

                delta = MathUtil.compareInt(a.first.getLocation().getX() - b.first.getLocation().getX());
                if (delta != 0) {
                    return delta;
                }

                delta = MathUtil.compareInt(a.first.getLocation().getY() - b.first.getLocation().getY());
                if (delta != 0) {
                    return delta;
                }

                return MathUtil.compareInt(a.first.getRadius() - b.first.getRadius());
            }
        });

        // Keeps at most eight keypoints. A keypoint closer than half the scale to one already kept
        // is skipped; for example, a scale of 20 means within 10 px.
        for (int p = 0; p < buffer.size() && result.size() < 8; ++p) {
            // Skip duplicates of keypoints
            boolean duplicate = false;
            for (int l = 0; l < result.size(); ++l) {
                IntPoint a = buffer.get(p).first.getLocation();
                IntPoint b = result.get(l).getLocation();
                double dist = GeometryUtils.distanceInt(a, b);
                if (dist < scale * 0.5) {
                    duplicate = true;
                    break;
                }
            }

            if (!duplicate) {
                result.add(buffer.get(p).first);
            }
        }

        return result;
    }
}
