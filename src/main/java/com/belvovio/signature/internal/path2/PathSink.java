/*
 * Defines the calls a stroker makes while outlining a path: a primary move and line, secondary and
 * curve segments, end-side segments for the reverse outline, contour closing, the six-point
 * strokeCurve step, and access to the first and last buffered contours.
 */
package com.belvovio.signature.internal.path2;

import com.belvovio.signature.internal.drawing4.PointF2;

public interface PathSink {
    void moveTo(float paramFloat1, float paramFloat2);

    void lineTo(float paramFloat1, float paramFloat2);

    void moveToSecondary(float paramFloat1, float paramFloat2);

    void lineToSecondary(float paramFloat1, float paramFloat2);

    void quadTo(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6);

    void cubicTo(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, float paramFloat8);

    void lineToEnd(float paramFloat1, float paramFloat2);

    /**
     * In PathBuilder both end variants go to the reverse list, which is written tail first.
     */
    void quadToEnd(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6);

    void cubicToEnd(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, float paramFloat8);

    void closePath();

    void strokeCurve(PointF2 paramPointF21, PointF2 paramPointF22, PointF2 paramPointF23, PointF2 paramPointF24, PointF2 paramPointF25, PointF2 paramPointF26);

    PathStep getFirstContour();

    PathStep getLastContour();
}
