/*
 * Builds the two offset copies of a path segment, leaving the choice of offsets to each subclass's
 * getNormal. getNormal turns a direction into an OffsetPair whose first and second vectors are
 * added to points to make the first and second outputs. getTangent, getSegment and getCurveSegment
 * all build on it. getSegment offsets a quadratic and getCurveSegment a cubic; each returns the
 * two coordinate arrays plus a SegmentType saying whether they hold a curve or a straight line.
 * The alignment is not composite and not flipped unless a subclass overrides that.
 */
package com.belvovio.signature.internal.c.a.i.internal.pathTransforms;

import java.util.List;

public abstract class AbstractPathAlignment implements ShapeState {
    @Override
    public boolean isComposite() {
        return false;
    }

    @Override
    public List<ShapeState> getSubAlignments() {
        // A non-composite alignment has no sub-alignments, so callers must check isComposite
        // before asking for them.
        throw new UnsupportedOperationException("Not composite PathAlignment does not support CompoundAlignments");
    }

    @Override
    public boolean isFlipped() {
        return false;
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair getTangent(float dx, float dy) {
        // The tangent offsets are the normal offsets for the same direction after
        // OffsetPair.rotate, so a subclass that defines only getNormal still gets a tangent.
        com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair offsets = getNormal(dx, dy);
        offsets.rotate();
        return offsets;
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.QuadSegment getSegment(float[] coords, int offset) {
        com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.SegmentType type;
        // Reads six floats starting at offset: start point, control point, end point. coords must
        // hold at least offset + 6 values.
        float startX = coords[offset + 0];
        float startY = coords[offset + 1];
        float controlX = coords[offset + 2];
        float controlY = coords[offset + 3];
        float endX = coords[offset + 4];
        float endY = coords[offset + 5];
        // Start and end tangent directions: start toward control, and control toward end. Their
        // lengths do not matter because the subclasses' getNormal divides by length.
        float endDx = endX - controlX;
        float endDy = endY - controlY;
        float startDx = controlX - startX;
        float startDy = controlY - startY;
        com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair startNormal = getNormal(startDx, startDy);
        com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair endNormal = getNormal(endDx, endDy);
        float[] first = new float[6];
        float[] second = new float[6];
        // Each output endpoint is the input endpoint moved by the normal of the tangent at that
        // end: the first side by the first vector, the second side by the second. Slots 2 and 3
        // receive the control point next.
        first[0] = startX + startNormal.firstX;
        first[1] = startY + startNormal.firstY;
        first[4] = endX + endNormal.firstX;
        first[5] = endY + endNormal.firstY;
        second[0] = startX + startNormal.secondX;
        second[1] = startY + startNormal.secondY;
        second[4] = endX + endNormal.secondX;
        second[5] = endY + endNormal.secondY;
        // the offset control point is where the offset tangent lines meet
        com.belvovio.signature.internal.engine.graphics.imaging.internal.math.GeometryUtils.intersectLines(first[0], first[1], first[0] + startDx, first[1] + startDy, first[4], first[5], first[4] - endDx, first[5] - endDy, first, 2);
        // first[2] and first[3] hold the result of intersecting the two offset tangent lines. A
        // non-finite value (including NaN) means that side gave no usable control point.
        if (isFinite(first[2]) && isFinite(first[3])) {
            // The second control point is the first one reflected through the original control,
            // 2*control - first. For example, control (5, 5) and first control (6, 4) give (4, 6).
            second[2] = (2.0f * controlX) - first[2];
            second[3] = (2.0f * controlY) - first[3];
            type = com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.SegmentType.QUAD;
        } else {
            // If the first side gave no finite point, the same intersection is tried on the second
            // side, and the first control is then mirrored from it.
            com.belvovio.signature.internal.engine.graphics.imaging.internal.math.GeometryUtils.intersectLines(second[0], second[1], second[0] + startDx, second[1] + startDy, second[4], second[5], second[4] - endDx, second[5] - endDy, second, 2);
            if (isFinite(second[2]) && isFinite(second[3])) {
                first[2] = (2.0f * controlX) - second[2];
                first[3] = (2.0f * controlY) - second[3];
                type = com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.SegmentType.QUAD;
            } else {
                // With neither side finite, both outputs become straight offsets of start to end.
                // As a LINE, only slots 0 to 3 are written and the rest keep their zero initial
                // values.
                setLineOffsets(startX, startY, endX, endY, first, second);
                type = com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.SegmentType.LINE;
            }
        }
        return new com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.QuadSegment(type, first, second);
    }

    @Override
    public com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.CurveSegment getCurveSegment(float[] coords, int offset) {
        com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.SegmentType type;
        float startX = coords[offset + 0];
        float startY = coords[offset + 1];
        float control1X = coords[offset + 2];
        float control1Y = coords[offset + 3];
        float control2X = coords[offset + 4];
        float control2Y = coords[offset + 5];
        float endX = coords[offset + 6];
        float endY = coords[offset + 7];
        float endDx = endX - control2X;
        float endDy = endY - control2Y;
        float startDx = control1X - startX;
        float startDy = control1Y - startY;
        float[] first = new float[8];
        float[] second = new float[8];
        // A control point counts as lying on its endpoint when both coordinates match within six
        // ulps of that point's y value. Such a control gives no usable tangent direction.
        boolean startDegenerate = withinTolerance(startX, startY, control1X, control1Y, Math.ulp(control1Y) * 6.0f);
        boolean endDegenerate = withinTolerance(control2X, control2Y, endX, endY, Math.ulp(endY) * 6.0f);
        if (startDegenerate && endDegenerate) {
            setLineOffsets(startX, startY, endX, endY, first, second);
            type = com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.SegmentType.LINE;
        } else {
            // When only one control is degenerate, that end's tangent is measured against the
            // other control instead. For example, start (0, 0) with control1 (0, 0) and control2
            // (4, 3) gives a start direction of (4, 3).
            if (startDegenerate) {
                startDx = control2X - startX;
                startDy = control2Y - startY;
            } else if (endDegenerate) {
                endDx = endX - control1X;
                endDy = endY - control1Y;
            }
            // The squared dot product equals the product of the squared lengths only when the two
            // tangents are parallel or antiparallel (Cauchy-Schwarz). The check below allows four
            // ulps of dotSquared.
            float dot = (endDx * startDx) + (endDy * startDy);
            float dotSquared = dot * dot;
            float ulp = Math.ulp(dotSquared);
            float endLengthSquared = (endDx * endDx) + (endDy * endDy);
            float startLengthSquared = (startDx * startDx) + (startDy * startDy);
            // parallel end tangents: the curve is offset as a straight line
            if (com.belvovio.signature.internal.engine.graphics.imaging.internal.math.GeometryUtils.nearlyEqual(dotSquared, endLengthSquared * startLengthSquared, ulp * 4.0f)) {
                setLineOffsets(startX, startY, endX, endY, first, second);
                type = com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.SegmentType.LINE;
            } else {
                // Point of the cubic at t = 0.5, computed as (P0 + 3*P1 + 3*P2 + P3) / 8.
                float midX = ((startX + (3.0f * (control1X + control2X)) + endX) / 8.0f) - 0.0f;
                float midY = ((startY + (3.0f * (control1Y + control2Y)) + endY) / 8.0f) - 0.0f;
                // P2 + P3 - P0 - P1 is four thirds of the derivative at t = 0.5, so it gives the
                // tangent direction at the midpoint.
                float midDx = ((control2X + endX) - startX) - control1X;
                float midDy = ((control2Y + endY) - startY) - control1Y;
                com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair startNormal = getNormal(startDx, startDy);
                com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair midNormal = getNormal(midDx, midDy);
                com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair endNormal = getNormal(endDx, endDy);
                // The offset curve keeps the input's start and end tangent directions and must
                // pass through the offset start, offset midpoint and offset end.
                float firstStartX = startX + startNormal.firstX;
                float firstStartY = startY + startNormal.firstY;
                float firstMidX = midX + midNormal.firstX;
                float firstMidY = midY + midNormal.firstY;
                float firstEndX = endX + endNormal.firstX;
                float firstEndY = endY + endNormal.firstY;
                // Setting control1 = start + a*startD and control2 = end + b*endD, and requiring
                // the curve at t = 0.5 to hit the offset midpoint, gives a*startD + b*endD =
                // (4/3)*(2*mid - start - end). factor is 4/3 divided by the cross product startD x
                // endD, which is nonzero because the parallel case was handled above.
                float factor = 4.0f / (3.0f * ((startDx * endDy) - (startDy * endDx)));
                float firstBulgeX = ((2.0f * firstMidX) - firstStartX) - firstEndX;
                float firstBulgeY = ((2.0f * firstMidY) - firstStartY) - firstEndY;
                // Cramer's rule gives a = (bulge x endD) * factor and b = (startD x bulge) *
                // factor, where x is the 2D cross product.
                float firstStartT = (((endDy * firstBulgeX) - (endDx * firstBulgeY)) * factor) - 0.0f;
                float firstEndT = (((startDx * firstBulgeY) - (startDy * firstBulgeX)) * factor) - 0.0f;
                float firstControl1X = firstStartX + (firstStartT * startDx);
                float firstControl1Y = firstStartY + (firstStartT * startDy);
                float firstControl2X = firstEndX + (firstEndT * endDx);
                float firstControl2Y = firstEndY + (firstEndT * endDy);
                first[0] = firstStartX;
                first[1] = firstStartY;
                first[2] = firstControl1X;
                first[3] = firstControl1Y;
                first[4] = firstControl2X;
                first[5] = firstControl2Y;
                first[6] = firstEndX;
                first[7] = firstEndY;
                // The second side repeats the same solve with the second offset vectors, reusing
                // the tangent directions and factor.
                float secondStartX = startX + startNormal.secondX;
                float secondStartY = startY + startNormal.secondY;
                float secondMidX = midX + midNormal.secondX;
                float secondMidY = midY + midNormal.secondY;
                float secondEndX = endX + endNormal.secondX;
                float secondEndY = endY + endNormal.secondY;
                float secondBulgeX = ((2.0f * secondMidX) - secondStartX) - secondEndX;
                float secondBulgeY = ((2.0f * secondMidY) - secondStartY) - secondEndY;
                float secondStartT = (((endDy * secondBulgeX) - (endDx * secondBulgeY)) * factor) - 0.0f;
                float secondEndT = (((startDx * secondBulgeY) - (startDy * secondBulgeX)) * factor) - 0.0f;
                float secondControl1X = secondStartX + (secondStartT * startDx);
                float secondControl1Y = secondStartY + (secondStartT * startDy);
                float secondControl2X = secondEndX + (secondEndT * endDx);
                float secondControl2Y = secondEndY + (secondEndT * endDy);
                second[0] = secondStartX;
                second[1] = secondStartY;
                second[2] = secondControl1X;
                second[3] = secondControl1Y;
                second[4] = secondControl2X;
                second[5] = secondControl2Y;
                second[6] = secondEndX;
                second[7] = secondEndY;
                type = com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.SegmentType.CURVE;
            }
        }
        return new com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.CurveSegment(type, first, second);
    }

    /**
     * Offsets the straight line from start to end by the normal of its direction, writing slots 0
     * to 3 of both arrays with start then end.
     */
    private void setLineOffsets(float startX, float startY, float endX, float endY, float[] first, float[] second) {
        com.belvovio.signature.internal.engine.graphics.imaging.internal.geometry.OffsetPair normal = getNormal(endX - startX, endY - startY);
        first[0] = startX + normal.firstX;
        first[1] = startY + normal.firstY;
        first[2] = endX + normal.firstX;
        first[3] = endY + normal.firstY;
        second[0] = startX + normal.secondX;
        second[1] = startY + normal.secondY;
        second[2] = endX + normal.secondX;
        second[3] = endY + normal.secondY;
    }

    /**
     * True only for finite values; NaN fails both comparisons, so it also counts as not finite.
     */
    private static boolean isFinite(float value) {
        return Float.NEGATIVE_INFINITY < value && value < Float.POSITIVE_INFINITY;
    }

    /**
     * Compares x and y separately with nearlyEqual; both must pass.
     */
    private static boolean withinTolerance(float x1, float y1, float x2, float y2, float tolerance) {
        assert tolerance > 0.0f : "";
        return com.belvovio.signature.internal.engine.graphics.imaging.internal.math.GeometryUtils.nearlyEqual(x1, x2, tolerance) && com.belvovio.signature.internal.engine.graphics.imaging.internal.math.GeometryUtils.nearlyEqual(y1, y2, tolerance);
    }
}
