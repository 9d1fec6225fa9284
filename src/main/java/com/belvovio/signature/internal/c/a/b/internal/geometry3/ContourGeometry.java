/*
 * Static geometry helpers that join and align contour chains and derive binarization levels from a
 * byte bitmap. A chain is a Polygon holding an outline endpoint pair and a list of ShortPoint
 * segments; chains are joined at their closest ends, or their outline endpoints are re-projected
 * onto an axis. Levels come from the pixels under contour points, from the parallelogram slice of
 * a triangle, or from counts along a rasterized line. Every method is static and keeps no state
 * between calls. Pixels are read as data[y * width + x] masked to 0..255, and levels come back as
 * bytes that callers must read unsigned.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry3;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.binarization.DualSize;
import com.belvovio.signature.internal.binarization.GeometryUtils;
import com.belvovio.signature.internal.binarization.LineGeometry;
import com.belvovio.signature.internal.binarization.LineRasterizer;
import com.belvovio.signature.internal.binarization.PointPair;
import com.belvovio.signature.internal.binarization.PointPair2;
import com.belvovio.signature.internal.binarization.Polygon;
import com.belvovio.signature.internal.binarization.Polyline;
import com.belvovio.signature.internal.binarization.Quad;
import com.belvovio.signature.internal.core.imaging.processing.internal.binarization.SegmentSampler;
import com.belvovio.signature.internal.binarization.Thresholder;
import com.belvovio.signature.internal.binarization.Thresholds;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.imaging.processing.internal.tuples.Pair;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.point.ShortPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ContourGeometry {
    // Concatenates two chains at their closest ends; optionally re-projects the outline onto the first chain's axis.
    public static Polygon joinChains(Polygon chain1, Polygon chain2, boolean reversed) {
        List segs1 = chain1.segments;
        // Copying the second chain's segments lets the Collections.reverse calls below leave
        // chain2 untouched; segs1 is only appended, never reversed.
        List segs2 = new ArrayList();
        segs2.addAll(chain2.segments);
        // Order of the four end pairs: first-first, first-second, second-first, second-second
        // (chain1 end, then chain2 end).
        double[] distances = new double[4];
        distances[0] = GeometryUtils.distanceFloat(chain1.outline.first, chain2.outline.first);
        distances[1] = GeometryUtils.distanceFloat(chain1.outline.first, chain2.outline.second);
        distances[2] = GeometryUtils.distanceFloat(chain1.outline.second, chain2.outline.first);
        distances[3] = GeometryUtils.distanceFloat(chain1.outline.second, chain2.outline.second);
        int bestIndex = 0;
        double bestDist = distances[0];
        // The comparison is strict, so on equal distances the lower index wins, and first-first is
        // preferred over the others.
        for (int i = 0; i < distances.length; i++) {
            if (distances[i] < bestDist) {
                bestDist = distances[i];
                bestIndex = i;
            }
        }
        PointPair endpoints = null;
        List combinedSegs = new ArrayList(segs1.size() + segs2.size());
        switch (bestIndex) {
            // First ends touch, so chain2 is reversed and put in front; the new outline runs from
            // chain2's free second end to chain1's second end.
            case 0:
                endpoints = new PointPair(chain2.outline.second, chain1.outline.second);
                Collections.reverse(segs2);
                combinedSegs.addAll(segs2);
                combinedSegs.addAll(segs1);
                break;
            case 1:
                endpoints = new PointPair(chain2.outline.first, chain1.outline.second);
                combinedSegs.addAll(segs2);
                combinedSegs.addAll(segs1);
                break;
            // Chain1's second end meets chain2's first end, so both are appended in their own
            // order and the outline keeps the two outer ends.
            case 2:
                endpoints = new PointPair(chain1.outline.first, chain2.outline.second);
                combinedSegs.addAll(segs1);
                combinedSegs.addAll(segs2);
                break;
            case 3:
                endpoints = new PointPair(chain1.outline.first, chain2.outline.first);
                combinedSegs.addAll(segs1);
                Collections.reverse(segs2);
                combinedSegs.addAll(segs2);
                break;
        }
        // Discards the end pairing chosen above and replaces it with the projections of the first
        // and last combined points onto chain1's outline axis; the combined list must be non-empty
        // here or get(0) throws.
        if (reversed) {
            LineGeometry axis = new LineGeometry(chain1.outline.first, chain1.outline.second);
            PointF2 start = GeometryUtils.projectPointOntoAxisFloat(((ShortPoint) combinedSegs.get(0)).toMmd(), axis).copy();
            PointF2 end = GeometryUtils.projectPointOntoAxisFloat(((ShortPoint) combinedSegs.get(combinedSegs.size() - 1)).toMmd(), axis).copy();
            endpoints = new PointPair(start, end);
        }
        return new Polygon(endpoints, combinedSegs);
    }

    /**
     * Builds the axis from the pair and delegates to the overload that takes a line.
     */
    public static PointPair projectEndpoints(PointPair endpoints, List<ShortPoint> points) {
        return projectEndpoints(new LineGeometry(endpoints.first, endpoints.second), points);
    }

    public static PointPair projectEndpoints(LineGeometry axis, List<ShortPoint> points) {
        // Only the first and last points matter; a single-point list yields the same projected
        // point twice, and an empty list makes get(0) throw.
        PointF2 start = GeometryUtils.projectPointOntoAxisFloat(points.get(0).toMmd().copy(), axis).copy();
        PointF2 end = GeometryUtils.projectPointOntoAxisFloat(points.get(points.size() - 1).toMmd().copy(), axis).copy();
        return new PointPair(start, end);
    }

    public static PointF2 centroid(PointF2 p1, PointF2 p2) {
        return centroid(new PointF2[] { p1, p2 });
    }

    /**
     * An empty array returns PointF2.Empty instead of dividing by zero.
     */
    public static PointF2 centroid(PointF2[] points) {
        if (points.length <= 0)
            return PointF2.Empty;
        double sumX = 0.0;
        double sumY = 0.0;
        for (int i = 0; i < points.length; ++i) {
            sumX += points[i].getX();
            sumY += points[i].getY();
        }
        // Sums and averages in double, then narrows to float; for example (0,0) and (3,4) give
        // (1.5,2).
        double x = sumX / points.length;
        double y = sumY / points.length;
        return new PointF2((float)x, (float)y);
    }

    public static PointF2 nearestEndpoint(PointF2 point, PointPair endpoints) {
        double distToFirst = GeometryUtils.distanceFloat(point, endpoints.first);
        double distToSecond = GeometryUtils.distanceFloat(point, endpoints.second);
        // The strict comparison returns the second endpoint when both are equally distant.
        return distToFirst < distToSecond ? endpoints.first : endpoints.second;
    }

    public static IntPoint nearestEndpoint(IntPoint point, PointPair2 endpoints) {
        double distToFirst = GeometryUtils.distanceInt(point, endpoints.first);
        double distToSecond = GeometryUtils.distanceInt(point, endpoints.second);
        // As with the float overload, a tie returns the second endpoint.
        return distToFirst < distToSecond ? endpoints.first : endpoints.second;
    }

    // Returns the endpoint farther from the point (the second one on ties).
    public static PointF2 nearestEndpointCached(PointF2 point, PointPair endpoints) {
        double distToFirst = GeometryUtils.distanceFloat(point, endpoints.first);
        double distToSecond = GeometryUtils.distanceFloat(point, endpoints.second);
        return distToSecond < distToFirst ? endpoints.first : endpoints.second;
    }

    // Returns the endpoint farther from the point (the second one on ties).
    public static IntPoint nearestEndpointCached(IntPoint point, PointPair2 endpoints) {
        double distToFirst = GeometryUtils.distanceInt(point, endpoints.first);
        double distToSecond = GeometryUtils.distanceInt(point, endpoints.second);
        return distToSecond < distToFirst ? endpoints.first : endpoints.second;
    }

    /**
     * Returns (zero count, non-zero count) over the rasterized line after thresholding its data
     * with the given level.
     */
    public static Pair<Integer, Integer> countSetAndClear(IntPoint start, IntPoint end, ByteBitmap2 bitmap, byte fillValue, byte threshold) {
        byte[] data = Thresholder.applyThreshold(LineRasterizer.rasterize(bitmap, start, end, fillValue), threshold).data;
        int whiteCount = 0;
        int blackCount = 0;
        for (int i = 0; i < data.length; ++i) {
            if (0 == (data[i] & 0xff)) {
                whiteCount++;
            } else {
                blackCount++;
            }
        }
        return new Pair<>(whiteCount, blackCount);
    }

    /**
     * Rasterizes with fill value -1 (0xFF) and counts the raw data with no thresholding, so any
     * non-zero sample counts in the second field.
     */
    public static Pair<Integer, Integer> countSetAndClear(IntPoint start, IntPoint end, ByteBitmap2 bitmap) {
        byte[] data = LineRasterizer.rasterize(bitmap, start, end, (byte)-1).data;
        int whiteCount = 0;
        int blackCount = 0;
        for (int i = 0; i < data.length; ++i) {
            if (0 == (data[i] & 0xff)) {
                whiteCount++;
            } else {
                blackCount++;
            }
        }
        return new Pair<>(whiteCount, blackCount);
    }

    /**
     * Uses the defaults of 0.5 standard deviations and a widening of at most 30 levels, over the
     * left and right segment lists of the raster.
     */
    public static byte computeThreshold(TiffRasterWriter raster, ByteBitmap2 bitmap) {
        List[] contours = new List[] { raster.left.segments, raster.right.segments };
        return computeThresholdLists(contours, bitmap, 0.5, 30);
    }

    public static byte computeThreshold(TiffRasterWriter raster, ByteBitmap2 bitmap, double stdDevFactor, int maxRange) {
        List[] contours = new List[] { raster.left.segments, raster.right.segments };
        return computeThresholdLists(contours, bitmap, stdDevFactor, maxRange);
    }

    public static byte maxLevel(TiffRasterWriter raster, ByteBitmap2 bitmap) {
        List[] contours = new List[] { raster.left.segments, raster.right.segments };
        return maxLevelLists(contours, bitmap);
    }

    /**
     * Same defaults, 0.5 and 30, as the raster overload.
     */
    public static byte computeThresholdLists(List<ShortPoint>[] contours, ByteBitmap2 bitmap) {
        return computeThresholdLists(contours, bitmap, 0.5, 30);
    }

    // Level just above the brightest contour pixel, widened by a multiple of the standard deviation (at most maxRange).
    public static byte computeThresholdLists(List<ShortPoint>[] contours, ByteBitmap2 bitmap, double stdDevFactor, int maxRange) {
        byte[] data = bitmap.data;
        int maxVal = 0;
        float sum = 0.0F;
        int count = 0;
        // First pass: finds the brightest pixel and the sum over all contour points, read unsigned
        // from the row-major data.
        for (int i = 0; i < contours.length; ++i) {
            List points = contours[i];
            count += points.size();
            for (int j = 0; j < points.size(); ++j) {
                int val = data[((ShortPoint)points.get(j)).y * bitmap.width + ((ShortPoint)points.get(j)).x] & 0xff;
                sum += (float)val;
                if (maxVal < val)
                    maxVal = val;
            }
        }
        // Clamping the count to 1 keeps the divisions finite when every list is empty; the result
        // is then 0 + 1 + 0 = 1.
        count = MathUtil.max(count, 1);
        float avg = sum / count;
        double sqDiff = 0.0;
        // Second pass: accumulates squared deviations from the mean, giving the population
        // variance when divided by count.
        for (int i = 0; i < contours.length; ++i) {
            List points = contours[i];
            for (int j = 0; j < points.size(); ++j) {
                double localSq = (double)(data[((ShortPoint)points.get(j)).y * bitmap.width + ((ShortPoint)points.get(j)).x] & 0xff & 0xFF) - avg;
                sqDiff += localSq * localSq;
            }
        }
        // Example: values 100, 110 and 120 give max 120, mean 110, variance 200/3, deviation about
        // 8.16; times 0.5 and floored gives 4, capped by maxRange 30, so the level is 120 + 1 + 4
        // = 125. A maximum of 255 is clamped back to 255.
        int threshold = MathUtil.max(0, MathUtil.min(maxVal + 1 + MathUtil.min(maxRange, TypeHelper.toFixedPrecision(Double.valueOf(MathUtil.floor(
                MathUtil.sqrt((double)(sqDiff / count)) * stdDevFactor)), 14)), 255));
        // Levels above 127 become negative bytes, so callers must mask with 0xff.
        return (byte)(threshold & 0xff);
    }

    public static byte binarizeLevel(Triangle tri, ByteBitmap2 bitmap) {
        return binarizeLevel(tri, bitmap, 0.9F);
    }

    /**
     * Multiplies the mean of the slice's histogram by the multiplier (0.9 by default) and adds 0.5
     * before truncating, which rounds to nearest: a mean of 100 gives 90.5, so 90. The result is
     * then clamped to 0..255.
     */
    public static byte binarizeLevel(Triangle tri, ByteBitmap2 bitmap, float multiplier) {
        Quad triQuad = buildSlice(tri);
        return (byte)(MathUtil.min(255, MathUtil.max(0, (int)(Thresholds.meanOfHistogram(Thresholds.buildHistogram(bitmap, triQuad)) * multiplier + 0.5))) & 0xff);
    }

    /**
     * Quad corners run leftBase, computed corner, rightBase, apex, so the computed corner sits
     * opposite the apex.
     */
    public static Quad buildSlice(Triangle tri) {
        IntPoint sliceC = intersectionPoint(tri);
        return new Quad(tri.leftBase, sliceC, tri.rightBase, tri.apex);
    }

    // Completes the triangle to a parallelogram: the corner opposite the apex, or the apex if the sides are parallel.
    public static IntPoint intersectionPoint(Triangle tri) {
        LineGeometry side1 = new LineGeometry(tri.apex, tri.leftBase);
        LineGeometry side2 = new LineGeometry(tri.apex, tri.rightBase);
        // Each base point gets a line at the angle of the opposite side, so the two lines cross
        // where the fourth corner lies.
        LineGeometry parallel1 = GeometryUtils.lineThroughPointAtAngleAltInt(side2.getAngle(), tri.leftBase);
        LineGeometry parallel2 = GeometryUtils.lineThroughPointAtAngleAltInt(side1.getAngle(), tri.rightBase);
        DualSize intersectPoint = GeometryUtils.intersectAxes(parallel1, parallel2);
        if (null == intersectPoint)
            return tri.apex;
        return intersectPoint.getIntSize();
    }

    /**
     * Adds 1 to each pixel before taking the maximum, so the level sits just above the brightest
     * contour pixel; empty lists give 0 and a pixel of 255 gives 256, which is clamped to 255.
     */
    public static byte maxLevelLists(List<ShortPoint>[] contours, ByteBitmap2 bitmap) {
        int maxVal = 0;
        byte[] data = bitmap.data;
        for (int i = 0; i < contours.length; ++i) {
            List points = contours[i];
            for (int j = 0; j < points.size(); ++j) {
                int val = 1 + (data[((ShortPoint)points.get(j)).y * bitmap.width + ((ShortPoint)points.get(j)).x] & 0xff & 0xFF);
                if (maxVal < val)
                    maxVal = val;
            }
        }
        return (byte)(MathUtil.max(0, MathUtil.min(maxVal, 255)) & 0xff);
    }

    /**
     * The left edge runs from the quad's first corner to its fourth, the right edge from the
     * second to the third; both go to the sampler together with the sample count.
     */
    public static List<PointPair2> sampleEdges(Quad boundingQuad, int numSamples) {
        PointPair2 leftEdge = new PointPair2(boundingQuad.first, boundingQuad.fourth);
        PointPair2 rightEdge = new PointPair2(boundingQuad.second, boundingQuad.third);
        return SegmentSampler.sample(leftEdge, rightEdge, numSamples);
    }

    // Picks the axis through the anchor with the smallest summed projection distance and re-projects the contour's outline onto it.
    public static Polygon alignChain(List<Polyline> boundaries, Polygon leftContour, Polygon rightContour, PointF2 reference, PointF2 anchor) {
        // The result is built from the right contour, and only its outline is replaced below.
        Polygon aligned = new Polygon(rightContour);
        GenericList candidateAxisPoints = new GenericList();
        // The reference point is the first candidate, followed by both start points of each
        // boundary in list order.
        candidateAxisPoints.append(reference.copy());
        for (int i = 0; i < boundaries.size(); ++i) {
            candidateAxisPoints.append(IntPoint.toFloatPoint(boundaries.get(i).start.first));
            candidateAxisPoints.append(IntPoint.toFloatPoint(boundaries.get(i).start.second));
        }
        double minDist = 2.147483647E9;
        LineGeometry bestAxis = null;
        Iterator iter = candidateAxisPoints.getListEnumerator();
        while (iter.hasNext()) {
            PointF2 candidatePoint = (PointF2)iter.next();
            // Each candidate defines an axis from the anchor, and every candidate, including the
            // one defining the axis, is projected onto it.
            LineGeometry axis = new LineGeometry(anchor, candidatePoint);
            List projectedPoints = GeometryUtils.projectPointsRoundedFloat(candidateAxisPoints, axis);
            double totalDist = 0.0;
            // The values returned by the projection are summed as doubles to score this axis.
            for (Double projDist : (List<Double>) projectedPoints) {
                totalDist += projDist;
            }
            // The strict comparison keeps the earliest candidate when two axes score the same.
            if (totalDist < minDist) {
                minDist = totalDist;
                bestAxis = axis;
            }
        }
        // Both outline ends of the right contour are projected onto the winning axis to form the
        // new outline pair.
        PointF2 startProjected = GeometryUtils.projectPointOntoAxisFloat(rightContour.outline.first.copy(), bestAxis).copy();
        PointF2 endProjected = GeometryUtils.projectPointOntoAxisFloat(rightContour.outline.second.copy(), bestAxis).copy();
        aligned.outline = new PointPair(startProjected, endProjected);
        return aligned;
    }
}
