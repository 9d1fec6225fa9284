package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;

/**
 * Draws and defines a wedge cap. Wedge caps have four points, left wing,
 * apex, right wing, and base.  The lines drawn are:
 * (left wing) to (apex) to (right wing) to (base).
 */
public class BackWedgeCap extends WedgeCap {
    /**
     * @see WedgeCap#WedgeCap(float, PathBuilder,
     *      FloatPoint, FloatPoint, FloatPoint, FloatPoint)
     */
    public BackWedgeCap(final float w, final PathBuilder s, final FloatPoint angleStart,
                        final FloatPoint angleEnd, final FloatPoint rawStart,
                        final FloatPoint rawEnd) {
        super(w, s, angleStart, angleEnd, rawStart, rawEnd);
    }

    @Override
    public void prepare() {
        // We do the right side of the path together in one go.
        computeWings(tipEnd, tipStart);
        // The swap must come before findHit, because each wing decides which segment from base is
        // tested on which side.
        swapPoints(leftWing, rightWing);

        // Set up forward
        leftHit = findHit(leftWing, rightSide.getForward().backwardIterator());

        // Set up backward
        rightHit = findHit(rightWing, rightSide.getBackward().backwardIterator());

        // Now set the returns. We trim based on the count that was passed back
        // from the searches.
        trimEnd(canvas.lastSegment().getForward(), leftHit.getSkipped());
        trimEnd(canvas.lastSegment().getBackward(), rightHit.getSkipped());
    }

    @Override
    public void drawHits() {
        // If a hit was found, we draw to those hit points. We use a reversed
        // line because that is the direction that we are going in.
        if (leftHit.getPoint() != null) canvas.lineToReverse(leftHit.getPoint().getX(), leftHit.getPoint().getY());

        // Skipped when that side had no hit.
        if (rightHit.getPoint() != null) canvas.lineToEnd(rightHit.getPoint().getX(), rightHit.getPoint().getY());
    }

    @Override
    public void draw() {
        // The wedge always has four points.
        canvas.moveToReverse(leftWing.getX(), leftWing.getY());
        canvas.lineToReverse(apex.getX(), apex.getY());
        canvas.lineToReverse(rightWing.getX(), rightWing.getY());
        canvas.lineToReverse(base.getX(), base.getY());
    }
}
