/*
 * Draws an arrowhead at innerStartPoint, pointing away from innerEndPoint, and clips the end side
 * of the outline. The saved end outlines are walked from their far end against the base-to-wing
 * edges, the live end sides are trimmed by the resulting counts, and finish adds the crossings.
 * prepare must run before finish and draw.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

public class ArrowWingCap extends ArrowCap {
    public ArrowWingCap(float lineWidth, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint outerStart, FloatPoint outerEnd) {
        super(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
    }

    @Override
    public void prepare() {
        // The wing points are swapped in place right after this, so leftWing then holds the point
        // computeWings placed as rightWing, and the left end outline is tested against the edge to
        // it.
        computeWings(innerEndPoint, innerStartPoint);
        // swap the wing points
        swapPoints(leftWing, rightWing);
        // find intersection
        leftIntersection = findWingIntersection(leftWing, endSide.getLeft().fromEnd());
        rightIntersection = findWingIntersection(rightWing, endSide.getRight().fromEnd());
        // remove segments
        trimEnd(path.getEndSide().getLeft(), leftIntersection.getCount());
        trimEnd(path.getEndSide().getRight(), rightIntersection.getCount());
    }

    @Override
    public void finish() {
        if (leftIntersection.getPoint() != null) {
            path.lineTo(leftIntersection.getPoint().getX(), leftIntersection.getPoint().getY());
        }
        if (rightIntersection.getPoint() != null) {
            path.addEndRight(rightIntersection.getPoint().getX(), rightIntersection.getPoint().getY());
        }
    }

    @Override
    public void draw() {
        // After the swap, leftWing holds the point computeWings named rightWing, so this traces
        // the same order as ArrowTipCap: that wing, the tip, the other wing, then basePoint.
        path.moveTo(leftWing.getX(), leftWing.getY());
        path.lineTo(tipPoint.getX(), tipPoint.getY());
        path.lineTo(rightWing.getX(), rightWing.getY());
        path.lineTo(basePoint.getX(), basePoint.getY());
    }
}
