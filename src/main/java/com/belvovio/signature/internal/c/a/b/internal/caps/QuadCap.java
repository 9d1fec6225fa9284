/*
 * Draws a four-sided cap for each child of a compound margin, since isCompound returns true. The
 * near edge spans the two cap offsets at the start point. The far edge is the same pair shifted by
 * the conic point from boundaryPoint, so its depth follows the conic and whether this is the end.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.awt.geom.AffineTransform;

public class QuadCap extends ArrowCapBase {
    public QuadCap(float radius, AffineTransform matrix) {
        super(radius, matrix);
    }

    @Override
    protected boolean isCompound() {
        return true;
    }

    @Override
    protected void drawCap(
            PathSink path,
            float startX, float startY,
            float capDx1, float capDy1,
            float capDx2, float capDy2,
            float normalBaseX, float normalBaseY,
            boolean isEnd) {
        PointF2 p = boundaryPoint(normalBaseX, normalBaseY, isEnd);
        float sx1 = p.getX() + startX;
        float sy1 = p.getY() + startY;

        path.moveTo(startX + capDx1, startY + capDy1);
        path.lineTo2(sx1 + capDx1, sy1 + capDy1);
        path.lineTo2(sx1 + capDx2, sy1 + capDy2);
        path.lineTo2(startX + capDx2, startY + capDy2);
        path.closePath2();
    }
}
