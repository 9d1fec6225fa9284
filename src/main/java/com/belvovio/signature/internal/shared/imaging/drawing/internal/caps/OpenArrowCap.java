package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;

/**
 * Draws and defines an open arrow cap. Open arrow caps have three points: left
 * wing, apex, and right wing. The lines drawn are: (left wing) to (apex) to
 * (right wing).
 */
public class OpenArrowCap extends TriangleCap {
    /**
     * @see TriangleCap#TriangleCap(float, PathBuilder, FloatPoint, FloatPoint,
     *      FloatPoint, FloatPoint).
     */
    public OpenArrowCap(final float w, final PathBuilder s, final FloatPoint angleStart,
                        final FloatPoint angleEnd, final FloatPoint rawStart,
                        final FloatPoint rawEnd) {
        super(w, s, angleStart, angleEnd, rawStart, rawEnd);
    }

    /**
     * Passing the arguments in reverse puts the apex on tipStart. The swap must follow
     * computeWings, which replaces both wing fields. Hits are searched from the tail of the
     * rightSide copy to match trimEnd, which also removes from the tail.
     */
    @Override
    public void prepare() {
        // We do the right side of the path together in one go.
        computeWings(tipEnd, tipStart);

        // The wings are swapped to go clockwise.
        swapPoints(leftWing, rightWing);

        // Set up forward
        leftHit = findHit(rightSide.getForward().backwardIterator());

        // Set up backward
        rightHit = findHit(rightSide.getBackward().backwardIterator());

        // Now set the returns. We trim based on the count that was passed back
        // from the searches.
        trimEnd(canvas.lastSegment().getForward(), leftHit.getSkipped());
        // The two trims act on separate collections, so their order does not matter.
        trimEnd(canvas.lastSegment().getBackward(), rightHit.getSkipped());
    }

    @Override
    public void drawHits() {
        // If a hit was found, we draw to those hit points. We use a reversed
        // line because that is the direction that we are going in.
        if (leftHit.getPoint() != null) canvas.lineToReverse(leftHit.getPoint().getX(), leftHit.getPoint().getY());

        // Either side is skipped when it found no hit, since its trim already removed every
        // scanned item.
        if (rightHit.getPoint() != null) canvas.lineToEnd(rightHit.getPoint().getX(), rightHit.getPoint().getY());
    }

    @Override
    public void draw() {
        // Open arrow state always has three points.
        canvas.moveToReverse(leftWing.getX(), leftWing.getY());
        canvas.lineToReverse(apex.getX(), apex.getY());
        canvas.lineToReverse(rightWing.getX(), rightWing.getY());
    }
}
