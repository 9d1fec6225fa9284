package com.belvovio.signature.internal.shared.imaging.drawing.internal.caps;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.stroke.PathBuilder;

/**
 * Draws and defines an closed arrow cap. Closed arrow caps have three points: left
 * wing, right wing, and apex. The lines drawn are: (left wing) to
 * (right wing) to (apex).
 */
public class ClosedArrowCap extends TriangleCap {
    /**
     * @see TriangleCap#TriangleCap(float, PathBuilder, FloatPoint, FloatPoint,
     *      FloatPoint, FloatPoint).
     */
    public ClosedArrowCap(final float w, final PathBuilder s, final FloatPoint angleStart,
                          final FloatPoint angleEnd, final FloatPoint rawStart, final FloatPoint rawEnd) {
        super(w, s, angleStart, angleEnd, rawStart, rawEnd);
    }

    /**
     * Passing the arguments in reverse puts the apex on baseStart. leftSide is searched from its
     * head to match trimStart, which also removes from the head.
     */
    @Override
    public void prepare() {
        // We do the left side of the path together in one go.
        computeWings(baseEnd, baseStart);

        // Set up forward
        leftHit = findHit(leftSide.getForward().forwardIterator());

        // Set up backward
        rightHit = findHit(leftSide.getBackward().forwardIterator());

        // Now we trim out the items that come before the hits.
        trimStart(canvas.firstSegment().getForward(), leftHit.getSkipped());
        // The counts come from the leftSide copy, so they line up only while the live first
        // segment still matches it.
        trimStart(canvas.firstSegment().getBackward(), rightHit.getSkipped());
    }

    @Override
    public void drawHits() {
        // if a hit was found, we draw to those hit points
        if (leftHit.getPoint() != null) canvas.moveTo(leftHit.getPoint().getX(), leftHit.getPoint().getY());

        // Each point is drawn only when its side had a hit.
        if (rightHit.getPoint() != null) canvas.lineTo(rightHit.getPoint().getX(), rightHit.getPoint().getY());
    }

    @Override
    public void draw() {
        // The arrow always has three points.
        canvas.moveToReverse(leftWing.getX(), leftWing.getY());
        canvas.lineToReverse(rightWing.getX(), rightWing.getY());
        canvas.lineToReverse(apex.getX(), apex.getY());
    }
}
