/*
 * Computes tangent directions at the start and end of a line, quadratic or cubic segment as raw,
 * unnormalized coordinate differences, returned as startDX, startDY, endDX, endDY. When a control
 * point coincides with its neighbour, the code falls back to a chord through farther points. When
 * every point coincides, it delegates to computeLineDirection, so each of the three methods
 * returns non-zero start and end pairs.
 */
package com.belvovio.signature.internal.core.common.engine.internal.margins;

public class BezierMath {
    public BezierMath() {
    }

    public float[] computeLineDirection(
            float startX, float startY,
            float targetX, float targetY) {
        float
                deltaX = targetX - startX,
                deltaY = targetY - startY;

        // A zero-length line still needs a direction, so it defaults to (1, 0) along +x.
        if (deltaX == 0 && deltaY == 0)
            deltaX = 1;

        return new float[] {
                deltaX, deltaY,
                deltaX, deltaY
        }; // UL & BR are the same for a line
    }

    public float[] computeQuadDirection(
            float x1, float y1,
            float x2, float y2,
            float x3, float y3) {
        float[] points = new float[8 * 2];

        points[0] = x1;
        points[1] = y1;
        points[2] = x2;
        points[3] = y2;
        points[4] = x3;
        points[5] = y3;
        // The start tangent runs from the first point to the control point, and the end tangent
        // from the control point to the last point.
        float deltaXUL = points[2] - points[0];
        float deltaYUL = points[3] - points[1];
        float deltaXBR = points[4] - points[2];
        float deltaYBR = points[5] - points[3];

        // make sure we have some slope
        if ((deltaXUL == 0 && deltaYUL == 0) || (deltaXBR == 0 && deltaYBR == 0)) {
            // If either tangent is zero, both use the chord from the first to the last point; for
            // (0,0), (0,0), (4,2) both become (4, 2).
            deltaXUL = points[4] - points[0];
            deltaYUL = points[5] - points[1];
            deltaXBR = deltaXUL;
            deltaYBR = deltaYUL;
        }

        // Only reached with all three points equal; passing the first point twice makes
        // computeLineDirection return (1, 0, 1, 0).
        if (deltaXUL == 0 && deltaYUL == 0)
            return computeLineDirection(x1, y1, points[0], points[1]);

        return new float[] { deltaXUL, deltaYUL, deltaXBR, deltaYBR };
    }

    public float[] computeCurveDirection(
            float x1, float y1,
            float x2, float y2,
            float x3, float y3,
            float x4, float y4) {
        float[] points = new float[8 * 2];

        points[0] = x1;
        points[1] = y1;
        points[2] = x2;
        points[3] = y2;
        points[4] = x3;
        points[5] = y3;
        points[6] = x4;
        points[7] = y4;
        // The start tangent uses the first control point, and the end tangent runs from the last
        // control point to the end point.
        float deltaXUL = points[2] - points[0];
        float deltaYUL = points[3] - points[1];
        float deltaXBR = points[6] - points[4];
        float deltaYBR = points[7] - points[5];

        boolean badUL = deltaXUL == 0 && deltaYUL == 0;
        boolean badBR = deltaXBR == 0 && deltaYBR == 0;

        // Example: p1=p2=(0,0), p3=(2,0), p4=(4,4) gives start (2, 0) from this fallback and end
        // (2, 4).
        if (badUL) {
            // fix up the UL
            deltaXUL = points[4] - points[0];
            deltaYUL = points[5] - points[1];
            // The second fallback uses the full chord when p2 and p3 both sat on p1.
            if (deltaXUL == 0 && deltaYUL == 0) {
                deltaXUL = points[6] - points[0];
                deltaYUL = points[7] - points[1];
            }
        }

        if (badBR) {
            // fix up the BR
            deltaXBR = points[6] - points[2];
            deltaYBR = points[7] - points[3];
            if (deltaXBR == 0 && deltaYBR == 0) {
                deltaXBR = points[6] - points[0];
                deltaYBR = points[7] - points[1];
            }
        }

        // The start can only stay zero if all four points coincide, giving (1, 0, 1, 0).
        if (deltaXUL == 0 && deltaYUL == 0)
            return computeLineDirection(x1, y1, points[0], points[1]);

        return new float[] { deltaXUL, deltaYUL, deltaXBR, deltaYBR };
    }
}
