/*
 * Emits the round join between the previous segment's offset and the new one as one or two cubic
 * arcs around the current point. renderSegment hands the current point, figure.outgoing and the
 * new start offset to renderCurveSegment, which skips missing or near-equal offsets; splitCurve
 * picks one arc or two, and emitCubic sets each arc's control points from halfWidth.
 */
package com.belvovio.signature.internal.c.a.i.internal.curveoffset;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.segments.SegmentInfo;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.Figure;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.RenderContext;
import com.belvovio.signature.internal.thirdparty.drawing.imaging.internal.rendering.RenderState;

public class CurveOffsetter extends BasePathRenderer {

    /**
     * Squared distance below which two offsets count as equal and get no join; offsets (2,0) and
     * (2.1,0) differ by 0.01 and are skipped.
     */
    private static final float MIN_END_DELTA_SQUARED = 0.015258789f;

    private float halfWidth;

    public CurveOffsetter(float halfWidth) {
        this.halfWidth = halfWidth;
    }

    @Override
    public void renderSegment(RenderContext output, Figure figure, FloatPoint direction, SegmentInfo segmentInfo, boolean sameDirection) {
        renderCurveSegment(output, output.state(), figure, segmentInfo, sameDirection, MIN_END_DELTA_SQUARED);
    }

    private void renderCurveSegment(RenderContext output, RenderState state, Figure figure, SegmentInfo segmentInfo, boolean sameDirection, float epsilon) {
        // Cache the start point and the end vectors
        float startX = state.currentPoint.getX();
        float startY = state.currentPoint.getY();
        float incomingEndX = figure.outgoing.startX;
        float incomingEndY = figure.outgoing.startY;
        float startDeltaX = segmentInfo.startX;
        float startDeltaY = segmentInfo.startY;
        // A zero vector on either side means there is nothing to join.
        if ((incomingEndX != 0f || incomingEndY != 0f) && (startDeltaX != 0f || startDeltaY != 0f)) {
            // Bail here for very small curves
            float endDeltaSquared = (incomingEndX - startDeltaX) * (incomingEndX - startDeltaX) + (incomingEndY - startDeltaY) * (incomingEndY - startDeltaY);
            if (endDeltaSquared < epsilon) {
                return;
            }
            // Negating both vectors reflects the arc through the current point; their distance is
            // unchanged.
            if (sameDirection) {
                incomingEndX = -incomingEndX;
                incomingEndY = -incomingEndY;
                startDeltaX = -startDeltaX;
                startDeltaY = -startDeltaY;
            }
            splitCurve(output, figure, startX, startY, incomingEndX, incomingEndY, startDeltaX, startDeltaY, sameDirection);
        }
    }

    private void splitCurve(RenderContext output, Figure figure, float startX, float startY, float incomingEndX, float incomingEndY, float startDeltaX, float startDeltaY, boolean sameDirection) {
        float dotProduct = incomingEndX * startDeltaX + incomingEndY * startDeltaY;
        // Turns wider than a right angle take two arcs; offsets (2,0) and (-2,0) have dot -4 and
        // use case 2.
        switch (dotProduct >= 0 ? 1 : 2) {
            // If the vectors are at most a right angle apart, just offset a single curve
            case 1: {
                emitCubic(output, figure, startX, startY, incomingEndX, incomingEndY, startDeltaX, startDeltaY, sameDirection);
                break;
            }
            case 2: {
                // Calculate a vector perpendicular to the difference of the
                // two vectors, and scale it to get the new fit point.
                float middleX = startDeltaY - incomingEndY;
                float middleY = incomingEndX - startDeltaX;
                float halfLength = (float) Math.sqrt(middleX * middleX + middleY * middleY);
                // With (2,0) and (-2,0) the vector is (0,4), length 4, so halfWidth 2 gives scale
                // 0.5 and midpoint offset (0,2).
                float scale = halfWidth / halfLength;
                middleX *= scale;
                middleY *= scale;
                if (sameDirection) {
                    middleX = -middleX;
                    middleY = -middleY;
                }
                
                // Compute the first curve
                emitCubic(output, figure, startX, startY, incomingEndX, incomingEndY, middleX, middleY, sameDirection);
                
                // Compute the second curve
                emitCubic(output, figure, startX, startY, middleX, middleY, startDeltaX, startDeltaY, sameDirection);
                break;
            }
        }        
    }
    
    private void emitCubic(RenderContext output, Figure figure, float startX, float startY, float incomingEndX, float incomingEndY, float startDeltaX, float startDeltaY, boolean sameDirection) {
        float dotProduct = incomingEndX * startDeltaX + incomingEndY * startDeltaY;
        // With both vectors of length halfWidth the dot is halfWidth² cos θ, so cosBeta is cos θ /
        // 2 and factor equals (4/3)·tan(θ/4), the usual cubic arc handle per unit radius; a 90°
        // turn gives cosBeta 0 and factor ≈ 0.5523.
        float cosBeta = dotProduct / (2f * halfWidth * halfWidth);
        
        float factor = (float) ((4d / 3d) * Math.sqrt(0.5 - cosBeta) / (1.0 + Math.sqrt(cosBeta + 0.5)));
        if (sameDirection) {
            factor = -factor;
        }
        // The arc runs from current point + incomingEnd to current point + startDelta, each handle
        // being factor times its offset turned a quarter turn, so both are tangent to the circle.
        float control1X = startX + incomingEndX;
        float control1Y = startY + incomingEndY;
        float control2X = startX + startDeltaX;
        float control2Y = startY + startDeltaY; 
        output.addOffsetCubic(figure, control1X, control1Y, control1X - factor * incomingEndY, control1Y + factor * incomingEndX, control2X + factor * startDeltaY, control2Y - factor * startDeltaX, control2X, control2Y, sameDirection);
    }        
}
