/*
 * Draws a closed triangular arrowhead into a PathSink, and for a PathConsumer adds just the single
 * tip point at the start or end of a stroke. Both use the inherited boundaryPoint to pick where
 * the cap's conic meets the line toward the margin's end point, then offset that point by the
 * margin's start point.
 */
package com.belvovio.signature.internal.c.a.b.internal.caps;

import com.belvovio.signature.internal.c.a.b.internal.geometry4.PathConsumer;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.engine.internal.margins.MarginData;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

import java.awt.geom.AffineTransform;

public class ArrowCap extends ArrowCapBase {
    public ArrowCap(float radius, AffineTransform matrix) {
        super(radius, matrix);
    }

    @Override
    protected void drawCap(
            PathSink path,
            float startX, float startY,
            float capDx1, float capDy1,
            float capDx2, float capDy2,
            float normalBaseX, float normalBaseY,
            boolean isEnd) {
        // The tip is the conic point on the side chosen by isEnd; the triangle runs from the first
        // cap offset to the tip and on to the second offset, all relative to the start point.
        PointF2 p = boundaryPoint(normalBaseX, normalBaseY, isEnd);
        path.moveTo(startX + capDx1, startY + capDy1);
        path.lineTo2(startX + p.getX(), startY + p.getY());
        path.lineTo2(startX + capDx2, startY + capDy2);
        path.closePath2();
    }

    public void appendStart(PathConsumer path, MarginData margin, LineSegment2.Shape2 margins) {
        placePoint(path, margin.start.getX(), margin.start.getY(), margin.end.getX(), margin.end.getY(), false, true);
    }

    public void appendEnd(PathConsumer path, MarginData margin, LineSegment2.Shape2 margins) {
        placePoint(path, margin.start.getX(), margin.start.getY(), margin.end.getX(), margin.end.getY(), true, false);
    }

    /**
     * The start case passes isEnd false and isOuter true, so it goes to lineToFirstOuter; the end
     * case passes isEnd true and goes to lineToFirst. Neither entry point reads the margins
     * argument.
     */
    private void placePoint(PathConsumer listener, float startX, float startY, float x, float y, boolean isEnd, boolean isOuter) {
        PointF2 p = boundaryPoint(x, y, isEnd);
        if (isOuter) {
            listener.lineToFirstOuter(startX + p.getX(), startY + p.getY());
        } else {
            listener.lineToFirst(startX + p.getX(), startY + p.getY());
        }
    }
}
