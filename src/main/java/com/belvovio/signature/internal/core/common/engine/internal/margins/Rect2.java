/*
 * Four float edges that copyTo, clear and swap handle together. toBezier treats them as offsets
 * around a start point and around that start shifted by an end vector.
 */
package com.belvovio.signature.internal.core.common.engine.internal.margins;

import com.belvovio.signature.internal.core.common.engine.internal.drawing4.PointF2;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;

public class Rect2 {
    public float
            left;
    public float
            top;
    public float
            right;
    public float
            bottom;

    public void copyTo(Rect2 target) {
        target.left = left;
        target.top = top;
        target.right = right;
        target.bottom = bottom;
    }

    public void clear() {
        left = 0f;
        top = 0f;
        right = 0f;
        bottom = 0f;
    }

    /**
     * The (left, top) and (right, bottom) offsets change places.
     */
    public void swap() {
        float
                t;
        t = left;
        left = right;
        right = t;
        t = top;
        top = bottom;
        bottom = t;
    }

    public LineSegment2.Shape2 toBezier(float startX, float startY, float endX, float endY) {
        // The end is added to the start, so it acts as an offset. Example: start (0, 0), end (10,
        // 0), left -1, top 2, right 1, bottom -2 give midpoints (0, 0) and (10, 0) and third point
        // (-1, 2).
        float
                x1 = startX + left,
                y1 = startY + top,
                x2 = startX + right,
                y2 = startY + bottom,
                x3 = startX + endX + left,
                y3 = startY + endY + top,
                x4 = startX + endX + right,
                y4 = startY + endY + bottom;

        return LineSegment2.create(
                new PointF2((x1 + x2) / 2f, (y1 + y2) / 2f),
                new PointF2((x3 + x4) / 2f, (y3 + y4) / 2f),
                new PointF2(x1, y1));
    }
}
