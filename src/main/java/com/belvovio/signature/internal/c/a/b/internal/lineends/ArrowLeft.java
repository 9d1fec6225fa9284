/*
 * Fits a cap to the far end of the stroke, from the fourth point toward the third: begin() finds
 * where the cap meets each side of the end shape and truncates both sides of the last contour to
 * those hit counts, and end() then joins each side to its hit point.
 */
package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.drawing4.PointF2;

public class ArrowLeft extends RoundCap {
    public ArrowLeft(float size, final PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint, PointF2 fourthPoint) {
        super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    @Override
    public void begin() {
        computeEndpoints(fourthPoint, thirdPoint);

        startHit = findHit(endShape.getFirst().getSegments());
        endHit = findHit(endShape.getSecond().getSegments());

        truncateEnd(graphics.getLastContour().getType(), startHit.getCount());
        truncateEnd(graphics.getLastContour().getSecondType(), endHit.getCount());
    }

    @Override
    public void end() {
        // A side without a hit point gets no joining segment.
        if (startHit.getPoint() != null) {
            graphics.lineToSecondary(startHit.getPoint().getX(), startHit.getPoint().getY());
        }

        if (endHit.getPoint() != null) {
            graphics.lineToEnd(endHit.getPoint().getX(), endHit.getPoint().getY());
        }
    }
}
