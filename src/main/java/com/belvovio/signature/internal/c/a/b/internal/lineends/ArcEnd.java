/*
 * Draws a round line end as two cubic Bézier quarter circles on the PathSink's secondary path.
 * begin() and end() are empty, so no contour is truncated; draw() centres the arc on the first
 * point for a closed end, or otherwise near the third point, offset along the to vector turned a
 * quarter.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

public class ArcEnd extends LineCap {
    private boolean closed;
    private PointF2 from;
    private PointF2 to;
    private int segments;

    public ArcEnd(boolean closed, float size, final PathSink graphics, PointF2 firstPoint, PointF2 secondPoint,
            PointF2 thirdPoint, PointF2 fourthPoint, PointF2 from, PointF2 to, int pathNum) {
        super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
        this.closed = closed;
        this.from = from;
        this.to = to;
        this.segments = pathNum;
    }

    @Override
    public void begin() {
    }

    @Override
    public void end() {
    }

    @Override
    public void draw() {
        if (closed) {
            drawArc(firstPoint.getX(), firstPoint.getY(), -from.getX(), -from.getY());
        } else {
            // A segment count of 2 gives an offset multiple of 1, 3 gives 2, and any other count
            // gives 0, which keeps the centre on the third point.
            int ret = 0;
            if (segments == 2) {
                ret = 1;
            } else if (segments == 3) {
                ret = 2;
            }

            // With to = (2, 0) and three segments the centre is thirdPoint + (0, -4).
            drawArc(thirdPoint.getX() + (to.getY() * ret), thirdPoint.getY() - to.getX() * ret,
                    to.getX(), to.getY());
        }
    }

    //
    // Draws an arc around (x, y), starting at the offset (alpha, beta) from it.
    //
    private void drawArc(float x, float y, float alpha, float beta) {
        // k is the usual cubic Bézier factor for a quarter circle; each curve turns (alpha, beta)
        // by 90 degrees, so the arc ends at (x - alpha, y - beta).
        float k = 0.5522848f;
        graphics.moveToSecondary(x + alpha, y + beta);
        graphics.lineToSecondary(x + alpha, y + beta);
        graphics.cubicTo(x + alpha, y + beta, x + alpha - k * beta, y + beta + k * alpha, x - beta + k * alpha,
                y + alpha + k * beta, x - beta, y + alpha);
        graphics.cubicTo(x - beta, y + alpha, x - beta - k * alpha, y + alpha - k * beta, x - alpha - k * beta,
                y - beta + k * alpha, x - alpha, y - beta);
    }
}
