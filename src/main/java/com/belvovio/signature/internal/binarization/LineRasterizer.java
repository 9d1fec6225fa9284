/*
 * Walks integer line segments with Bresenham's error-term stepping, either collecting the visited
 * points or copying the source bytes under them into a one-row bitmap. pointCount gives the number
 * of points that walk visits, and both walkers size their output from it up front. pointAt and
 * pointsAt place points by proportional integer division instead of by walking.
 */
package com.belvovio.signature.internal.binarization;

import com.belvovio.signature.internal.engine.imaging.processing.internal.arrayutil.BitUtils;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.IntPoint;

/**
 * Rasterizes integer line segments using the classic Bresenham traversal.
 */
public class LineRasterizer {
    /** Returns every point on the integer line segment, inclusive of both ends. */
    public static GenericList<IntPoint> rasterize(IntPoint a, IntPoint b) {
        // Sized to the number of points the walk appends.
        GenericList<IntPoint> linePoints = new GenericList<IntPoint>(pointCount(a, b));
        int startX = a.getX();
        int startY = a.getY();
        int endX = b.getX();
        int endY = b.getY();
        int diffX = BitUtils.abs(endX - startX);
        int diffY = BitUtils.abs(endY - startY);
        int dX = startX < endX ? 1 : -1;
        int dY = startY < endY ? 1 : -1;
        // err starts at diffX - diffY, and its doubled value decides whether to step x, y or both.
        // Example a=(0,0), b=(3,1): err starts at 2 and the loop visits (0,0), (1,0) and (2,1),
        // then (3,1) is appended after it, 4 points in all.
        int err = diffX - diffY;
        while (startX != endX || startY != endY) {
            linePoints.append(new IntPoint(startX, startY));
            int err2 = err * 2;
            if (err2 > -diffY) { err -= diffY; startX += dX; }
            if (err2 <  diffX) { err += diffX; startY += dY; }
        }
        // The loop stops on reaching the end without appending it, so it is added here; equal
        // endpoints give a single point.
        linePoints.append(new IntPoint(endX, endY));
        return linePoints;
    }

    /** Samples the source pixels along a line into a one-row bitmap, using {@code fillByte} outside the source. */
    public static ByteBitmap2 sampleLine(ByteBitmap2 source, IntPoint a, IntPoint b, byte fillByte) {
        ByteBitmap2 out = new ByteBitmap2(pointCount(a, b), 1);
        byte[] outData = out.data;
        int k = 0;
        int srcWidth = source.width;
        byte[] srcData = source.data;
        int xs = a.getX();
        int ys = a.getY();
        int xe = b.getX();
        int ye = b.getY();
        boolean inBounds = true;
        // If both endpoints lie inside the source, every walked point does too, because each
        // coordinate stays between the endpoints' values; that lets the first loop skip per-pixel
        // bounds checks.
        if (xs < 0 || ys < 0 || source.width <= xs || source.height <= ys) {
            inBounds = false;
        }
        if (xe < 0 || ye < 0 || source.width <= xe || source.height <= ye) {
            inBounds = false;
        }
        int dx = BitUtils.abs(xe - xs);
        int dy = BitUtils.abs(ye - ys);
        int stepX = xs < xe ? 1 : -1;
        int stepY = ys < ye ? 1 : -1;
        int err = dx - dy;
        if (inBounds) {
            while (xs != xe || ys != ye) {
                // Source bytes are row-major: offset = y * width + x.
                outData[k] = srcData[ys * srcWidth + xs];
                ++k;
                int err2 = err * 2;
                if (err2 > -dy) { err -= dy; xs += stepX; }
                if (err2 <  dx) { err += dx; ys += stepY; }
            }
        } else {
            // At least one end lies outside, so each point is checked and fillByte is written for
            // pixels off the bitmap.
            while (xs != xe || ys != ye) {
                if (xs >= 0 && ys >= 0 && xs < source.width && ys < source.height) {
                    outData[k] = srcData[ys * srcWidth + xs];
                } else {
                    outData[k] = fillByte;
                }
                ++k;
                int err2 = err * 2;
                if (err2 > -dy) { err -= dy; xs += stepX; }
                if (err2 <  dx) { err += dx; ys += stepY; }
            }
        }
        // Neither loop writes the end point, so it is sampled here with a bounds check.
        if (xs >= 0 && ys >= 0 && xs < source.width && ys < source.height) {
            outData[k] = srcData[ys * srcWidth + xs];
        } else {
            outData[k] = fillByte;
        }
        ++k;
        return out;
    }

    /** Number of points returned by {@link #rasterize(IntPoint, IntPoint)}. */
    public static int pointCount(IntPoint a, IntPoint b) {
        // One point per step along the longer axis plus the start, e.g. (0,0) to (3,1) gives
        // max(4, 2) = 4.
        return BitUtils.max(BitUtils.abs(b.getX() - a.getX()) + 1, BitUtils.abs(b.getY() - a.getY()) + 1);
    }

    /** Returns the evenly spaced point at {@code index} on the segment. */
    public static IntPoint pointAt(IntPoint a, IntPoint b, int index) {
        int totalX = BitUtils.abs(b.getX() - a.getX()) + 1;
        int totalY = BitUtils.abs(b.getY() - a.getY()) + 1;
        int total = BitUtils.max(totalX, totalY);
        int sideX = BitUtils.sign(b.getX() - a.getX()) * totalX;
        int sideY = BitUtils.sign(b.getY() - a.getY()) * totalY;
        // index scales sign * axis count and integer division truncates toward zero, e.g. a=(0,0),
        // b=(3,1): total=4, index 3 gives (12/4, 6/4) = (3,1); index 0 gives a and index total-1
        // lands on b.
        return new IntPoint(a.getX() + sideX * index / total, a.getY() + sideY * index / total);
    }

    /** Returns the evenly spaced points at the given indexes on the segment. */
    public static IntPoint[] pointsAt(IntPoint a, IntPoint b, int[] indexes) {
        int totalX = BitUtils.abs(b.getX() - a.getX()) + 1;
        int totalY = BitUtils.abs(b.getY() - a.getY()) + 1;
        int total = BitUtils.max(totalX, totalY);
        int sideX = BitUtils.sign(b.getX() - a.getX()) * totalX;
        int sideY = BitUtils.sign(b.getY() - a.getY()) * totalY;
        IntPoint[] result = new IntPoint[indexes.length];
        int i = 0;
        while (i < result.length) {
            // Same formula as pointAt, with the span values computed once for all indexes.
            result[i] = new IntPoint(a.getX() + sideX * indexes[i] / total, a.getY() + sideY * indexes[i] / total);
            ++i;
        }
        return result;
    }
}
