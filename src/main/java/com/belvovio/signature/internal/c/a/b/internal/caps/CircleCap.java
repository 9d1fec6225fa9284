/*
 * Draws a full circle of the configured radius centred on the margin's start point, as four cubic
 * Bézier quarter arcs. The direction offsets passed in do not change the shape.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

public class CircleCap extends CapBase {
    /**
     * This is 4/3·(√2−1), the usual handle-length ratio for approximating a quarter circle with
     * one cubic Bézier.
     */
    private static final float BEZIER_KAPPA = 0.5522848f;
    private final float radius;

    public CircleCap(float radius) {
        this.radius = radius;
    }

    @Override
    protected void drawCap(PathSink path, float x, float y, float dx1, float dy1, float dx2, float dy2) {
        float k = BEZIER_KAPPA;
        float radius = this.radius;
        float handleOffset = radius * k;

        float startX = x;
        // Starts at the top of the circle and visits right, bottom, left, then the top again. For
        // radius 10 at (0, 0) it starts at (0, -10), with handles 5.52 along each tangent.
        float startY = y - radius;

        path.moveTo(startX, startY);
        path.curveTo2(startX + handleOffset, startY, startX + radius, startY + radius - handleOffset, startX + radius, startY + radius);
        path.curveTo2(startX + radius, startY + radius + handleOffset, startX + handleOffset, startY + 2 * radius, startX, startY + 2 * radius);
        path.curveTo2(startX - handleOffset, startY + 2 * radius, startX - radius, startY + radius + handleOffset, startX - radius, startY + radius);
        path.curveTo2(startX - radius, startY + radius - handleOffset, startX - handleOffset, startY, startX, startY);
        path.closePath2();
    }
}
