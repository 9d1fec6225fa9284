package com.belvovio.signature.internal.c.a.a.g.warp;

import com.belvovio.signature.internal.common.rendering.engine.graphics.numeric.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.margin.MarginRect;
import com.belvovio.signature.internal.c.a.a.g.margin.SegmentData;
import com.belvovio.signature.internal.c.a.a.g.margin.SegmentInfo;
import com.belvovio.signature.internal.c.a.a.g.margin.SegmentType;

import java.util.List;

/**
 * Builds offset lines, corners and cubic curves from getOffsets alone, so a subclass only supplies
 * offsets for a direction. In a MarginRect, left/top is the x/y offset of one side and
 * right/bottom is the x/y offset of the other side.
 */
public abstract class BasePathAlignment implements PathAlignment {
    @Override
    public boolean isComposite() {
        return false;
    }

    @Override
    public List<PathAlignment> getSegments() {
        // Only composite alignments hold sub-alignments, so check isComposite before calling this.
        throw new UnsupportedOperationException("Not composite PathAlignment does not support CompoundAlignments");
    }

    @Override
    public boolean isSymmetric() {
        return false;
    }

    @Override
    public MarginRect getReversedOffsets(float deltaX, float deltaY) {
        MarginRect margin = getOffsets(deltaX, deltaY);
        margin.flip();
        return margin;
    }

    @Override
    public SegmentInfo offsetSegment(float[] points, int offset) {
        // The middle point is never offset itself. Each side runs from the offset previous point
        // to the offset next point, bent through one quadratic control point.
        float prevX = points[offset + 0];
        float prevY = points[offset + 1];
        float currX = points[offset + 2];
        float currY = points[offset + 3];
        float nextX = points[offset + 4];
        float nextY = points[offset + 5];
        float segVecX = nextX - currX;
        float segVecY = nextY - currY;
        float prevVecX = currX - prevX;
        float prevVecY = currY - prevY;
        MarginRect prevMargin = getOffsets(prevVecX, prevVecY);
        MarginRect nextMargin = getOffsets(segVecX, segVecY);
        float[] outputCorner = new float[6];
        float[] highCorner = new float[6];
        outputCorner[0] = prevX + prevMargin.left;    // P1
        outputCorner[1] = prevY + prevMargin.top;
        outputCorner[4] = nextX + nextMargin.left;    // P3
        outputCorner[5] = nextY + nextMargin.top;
        highCorner[0] = prevX + prevMargin.right;     // P1
        highCorner[1] = prevY + prevMargin.bottom;
        highCorner[4] = nextX + nextMargin.right;     // P3
        highCorner[5] = nextY + nextMargin.bottom;
        // Try the control point of the first side
        {
            float c1x = outputCorner[0];
            float c1y = outputCorner[1];
            float cpx = outputCorner[4];
            float cpy = outputCorner[5];

            // The control point is where the offset start line, along the incoming direction,
            // meets the offset end line, along the reversed outgoing direction. A non-finite
            // result means no usable intersection, and the other side is tried next.
            MathUtil.computeControlPoint(
                c1x, c1y, c1x + prevVecX, c1y + prevVecY,
                cpx, cpy, cpx - segVecX, cpy - segVecY,
                outputCorner, 2);

            float c21x = outputCorner[2];
            float c21y = outputCorner[3];
            // Example: middle (5,5) and control (7,4) mirror to (3,6) on the other side.
            if (isFinite(c21x) && isFinite(c21y)) {
                // Mirror the control point through the middle point for the other side.
                highCorner[2] = 2 * currX - c21x;
                highCorner[3] = 2 * currY - c21y;

                return new SegmentInfo(SegmentType.QUAD, outputCorner, highCorner);
            }
        }
        // Try the control point of the second side
        {
            // Reached only when the first side gave no finite intersection. outputCorner[2..3] is
            // overwritten below if this side succeeds.
            float c1x = highCorner[0];
            float c1y = highCorner[1];
            float cpx = highCorner[4];
            float cpy = highCorner[5];

            MathUtil.computeControlPoint(
                c1x, c1y, c1x + prevVecX, c1y + prevVecY,
                cpx, cpy, cpx - segVecX, cpy - segVecY,
                highCorner, 2);

            float c21x = highCorner[2];
            float c21y = highCorner[3];
            if (isFinite(c21x) && isFinite(c21y)) {
                // Mirror the control point through the middle point for the other side.
                outputCorner[2] = 2 * currX - c21x;
                outputCorner[3] = 2 * currY - c21y;

                return new SegmentInfo(SegmentType.QUAD, outputCorner, highCorner);
            }
        }
        // Fall back to straight line offsets.
        {
            // Both intersections failed, so the corner is replaced by a straight chord from
            // previous to next point. Only indices 0-3 are rewritten; indices 4-5 still hold the
            // earlier end offsets.
            setLineOffsets(prevX, prevY, nextX, nextY, outputCorner, highCorner);
            return new SegmentInfo(SegmentType.LINE, outputCorner, highCorner);
        }
    }

    @Override
    public SegmentData offsetCurve(float[] points, int offset) {
        float p1x = points[offset + 0];
        float p1y = points[offset + 1];
        float c11x = points[offset + 2];
        float c11y = points[offset + 3];
        float c21x = points[offset + 4];
        float c21y = points[offset + 5];
        float p3x = points[offset + 6];
        float p3y = points[offset + 7];

        // Tangents at both ends of the curve.
        float tang1x = c11x - p1x;
        float tang1y = c11y - p1y;
        float tang2x = p3x - c21x;
        float tang2y = p3y - c21y;

        float[] curve1 = new float[8];
        float[] curve3 = new float[8];

        // The tolerance is a few float steps at the size of the coordinate, so it scales with the
        // magnitude of the path. Both axes use the ulp of the y value.
        boolean isClose1 = isCloseTo(p1x, p1y, c11x, c11y, 6 * Math.ulp(c11y));
        boolean isClose3 = isCloseTo(c21x, c21y, p3x, p3y, 6 * Math.ulp(p3y));

        if (isClose1 && isClose3) {
            // ignore control points entirely, curve is a straight line
            setLineOffsets(p1x, p1y, p3x, p3y, curve1, curve3);
            return new SegmentData(SegmentType.LINE, curve1, curve3);
        }

        // If only one control point coincides with its end point,
        // take that tangent from the other control point.
        if (isClose1) {
            // start tangent from P1 to C2
            tang1x = c21x - p1x;
            tang1y = c21y - p1y;
        } else if (isClose3) {
            // end tangent from C1 to P3
            tang2x = p3x - c11x;
            tang2y = p3y - c11y;
        }

        // Detect co-linear tangent vectors, they will not be able to provide
        // two distinct points of intersection for an offset curve.
        float dp = tang1x * tang2x + tang1y * tang2y;
        float dp2 = dp * dp;
        float d1 = tang1x * tang1x + tang1y * tang1y;
        float d2 = tang2x * tang2x + tang2y * tang2y;
        // The squared dot product equals the product of squared lengths only for parallel or
        // opposite tangents, or for a zero tangent. Example: (1,0) and (-2,0) give 4 = 1*4.
        // Passing this check keeps denom below away from zero.
        if (MathUtil.isEqualWithin(dp2, d1 * d2, 4 * Math.ulp(dp2))) {
            // ignore control points entirely, curve is a straight line
            setLineOffsets(p1x, p1y, p3x, p3y, curve1, curve3);
            return new SegmentData(SegmentType.LINE, curve1, curve3);
        }

        // Point of the curve at t = 1/2.
        float midx = (p1x + 3 * (c11x + c21x) + p3x) / 8;
        float midy = (p1y + 3 * (c11y + c21y) + p3y) / 8;

        // Tangent of the curve at t = 1/2.
        float midTanx = (c21x + p3x - p1x - c11x);
        float midTany = (c21y + p3y - p1y - c11y);

        // midTan is 4/3 of the true derivative at t = 1/2; that factor is dropped before it is
        // passed to getOffsets.
        MarginRect t1 = getOffsets(tang1x, tang1y);
        MarginRect tm = getOffsets(midTanx, midTany);
        MarginRect t2 = getOffsets(tang2x, tang2y);

        // Change all points to lower corner curve
        {
            // compute curve points
            float lowerStartx = p1x + t1.left;
            float lowerStarty = p1y + t1.top;
            float lowerMidx = midx + tm.left;
            float lowerMidy = midy + tm.top;
            float lowerEndx = p3x + t2.left;
            float lowerEndy = p3y + t2.top;

            // Solve for the distances of the control points along the end
            // tangents so that the offset curve passes through the offset
            // middle point at t = 1/2.
            float denom = 3 * (tang1x * tang2y - tang1y * tang2x);
            // With C1 = S + c1k*t1 and C2 = E + c2k*t2, B(1/2) = (S + 3C1 + 3C2 + E)/8 = M gives
            // c1k*t1 + c2k*t2 = 4/3 (2M - S - E). Cramer's rule solves this, with 3 times the
            // tangent cross product as the divisor.
            float numer = 4 / denom;

            float tx = 2 * lowerMidx - lowerStartx - lowerEndx;
            float ty = 2 * lowerMidy - lowerStarty - lowerEndy;

            float c1k = numer * (tang2y * tx - tang2x * ty);
            float c2k = numer * (tang1x * ty - tang1y * tx);

            // Now we just have to apply those constants to the
            // corresponding tangents to get the control point.
            float ctrlStartx = lowerStartx + c1k * tang1x;
            float ctrlStarty = lowerStarty + c1k * tang1y;
            float ctrlEndx = lowerEndx + c2k * tang2x;
            float ctrlEndy = lowerEndy + c2k * tang2y;

            curve1[0] = lowerStartx;
            curve1[1] = lowerStarty;
            curve1[2] = ctrlStartx;
            curve1[3] = ctrlStarty;
            curve1[4] = ctrlEndx;
            curve1[5] = ctrlEndy;
            curve1[6] = lowerEndx;
            curve1[7] = lowerEndy;
        }
        // Change all points to upper corners
        {
            // compute curve points
            float upperStartx = p1x + t1.right;
            float upperStarty = p1y + t1.bottom;
            float upperMidx = midx + tm.right;
            float upperMidy = midy + tm.bottom;
            float upperEndx = p3x + t2.right;
            float upperEndy = p3y + t2.bottom;

            // Same solution as for the lower corner curve.
            float denom = 3 * (tang1x * tang2y - tang1y * tang2x);
            float numer = 4 / denom;

            float tx = 2 * upperMidx - upperStartx - upperEndx;
            float ty = 2 * upperMidy - upperStarty - upperEndy;

            float c1k = numer * (tang2y * tx - tang2x * ty);
            float c2k = numer * (tang1x * ty - tang1y * tx);

            // Now we just have to apply those constants to the
            // corresponding tangents to get the control point.
            float ctrlStartx = upperStartx + c1k * tang1x;
            float ctrlStarty = upperStarty + c1k * tang1y;
            float ctrlEndx = upperEndx + c2k * tang2x;
            float ctrlEndy = upperEndy + c2k * tang2y;

            curve3[0] = upperStartx;
            curve3[1] = upperStarty;
            curve3[2] = ctrlStartx;
            curve3[3] = ctrlStarty;
            curve3[4] = ctrlEndx;
            curve3[5] = ctrlEndy;
            curve3[6] = upperEndx;
            curve3[7] = upperEndy;
        }

        return new SegmentData(SegmentType.CURVE, curve1, curve3);
    }

    /**
     * Offsets both ends by the chord's own direction and writes start and end into indices 0-3 of
     * each array. A zero-length chord gets whatever getOffsets returns for (0,0).
     */
    private void setLineOffsets(float x1,
                                float y1,
                                float x2,
                                float y2,
                                float[] leftCorner,
                                float[] rightCorner) {
        MarginRect p1 = getOffsets(x2 - x1, y2 - y1);

        leftCorner[0] = x1 + p1.left;
        leftCorner[1] = y1 + p1.top;
        leftCorner[2] = x2 + p1.left;
        leftCorner[3] = y2 + p1.top;

        rightCorner[0] = x1 + p1.right;
        rightCorner[1] = y1 + p1.bottom;
        rightCorner[2] = x2 + p1.right;
        rightCorner[3] = y2 + p1.bottom;
    }

    private static boolean isFinite(float f) {
        // Rejects NaN as well as both infinities, because every comparison with NaN is false.
        return Float.NEGATIVE_INFINITY < f && f < Float.POSITIVE_INFINITY;
    }

    private static boolean isCloseTo(float x1, float y1, float x2, float y2, float span) {
        // span must be positive; this is checked only when assertions are enabled.
        assert (span > 0) : "";
        return MathUtil.isEqualWithin(x1, x2, span)
                && MathUtil.isEqualWithin(y1, y2, span);
    }
}
