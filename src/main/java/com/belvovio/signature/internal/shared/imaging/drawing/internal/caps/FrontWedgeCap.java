package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;

/**
 * Draws and defines a wedge cap. Wedge caps have four points, left wing,
 * apex, right wing, and base.  The lines drawn are:
 * (right wing) to (apex) to (left wing) to (base).
 */
public class FrontWedgeCap extends WedgeCap {
    /**
     * @see WedgeCap#WedgeCap(float, PathBuilder,
     *      FloatPoint, FloatPoint, FloatPoint, FloatPoint)
     */
    public FrontWedgeCap(final float w, final PathBuilder s, final FloatPoint angleStart,
                         final FloatPoint angleEnd, final FloatPoint rawStart, final FloatPoint rawEnd) {
        super(w, s, angleStart, angleEnd, rawStart, rawEnd);
    }

    @Override
    public void prepare() {
        // We do the left side of the path together in one go.
        computeWings(baseEnd, baseStart);

        // Set up forward
        leftHit = findHit(leftWing, leftSide.getForward().forwardIterator());

        // Set up backward
        rightHit = findHit(rightWing, leftSide.getBackward().forwardIterator());

        // Now we trim out the items that come before the hits.
        trimStart(canvas.firstSegment().getForward(), leftHit.getSkipped());
        // The counts apply to the live first segment and line up only while it still matches
        // leftSide.
        trimStart(canvas.firstSegment().getBackward(), rightHit.getSkipped());
    }

    @Override
    public void drawHits() {
        // if a hit was found, we draw to those hit points
        if (leftHit.getPoint() != null) canvas.moveTo(leftHit.getPoint().getX(), leftHit.getPoint().getY());

        if (rightHit.getPoint() != null) canvas.lineTo(rightHit.getPoint().getX(), rightHit.getPoint().getY());
    }

    @Override
    public void draw() {
        // The wedge always has four points.
        canvas.moveToReverse(rightWing.getX(), rightWing.getY());
        canvas.lineToReverse(apex.getX(), apex.getY());
        canvas.lineToReverse(leftWing.getX(), leftWing.getY());
        canvas.lineToReverse(base.getX(), base.getY());
    }
}
