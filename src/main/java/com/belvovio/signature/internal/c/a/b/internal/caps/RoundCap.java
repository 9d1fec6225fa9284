/*
 * Closes a stroke end with two cubic Bézier arcs, running from the first offset through (-dy1,
 * dx1), the first offset turned a quarter turn, to the second offset. The handles scale the
 * offsets by the quarter-circle ratio. When the second offset is the negation of the first, the
 * tangents match at the join and the arcs form a half circle.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

public class RoundCap extends CapBase {
    private static final float BEZIER_KAPPA = 0.5522848f;

    @Override
    protected void drawCap(PathSink path, float x, float y, float dx1, float dy1, float dx2, float dy2) {
        float startX = x;
        float startY = y;

        path.moveTo(startX + dx1, startY + dy1);
        path.curveTo2(
                startX + dx1 - BEZIER_KAPPA * dy1,
                startY + dy1 + BEZIER_KAPPA * dx1,
                startX - dy1 + BEZIER_KAPPA * dx1,
                startY + dx1 + BEZIER_KAPPA * dy1,
                startX - dy1,
                startY + dx1);
        path.curveTo2(
                startX + dy2 + BEZIER_KAPPA * dx2,
                startY - dx2 + BEZIER_KAPPA * dy2,
                startX + dx2 + BEZIER_KAPPA * dy2,
                startY + dy2 - BEZIER_KAPPA * dx2,
                startX + dx2,
                startY + dy2);
        path.closePath2();
    }
}
