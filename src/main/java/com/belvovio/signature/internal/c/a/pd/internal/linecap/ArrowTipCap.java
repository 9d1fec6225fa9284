/*
 * Draws an arrowhead at the start of the stroke, pointing away from its end. prepare computes the
 * arrow points, tests the saved left and right start outlines against the base-to-wing edges and
 * trims the live start sides. finish joins the start sides to the crossings, and draw traces the
 * head; prepare must come before both.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

public class ArrowTipCap extends ArrowCap {
    public ArrowTipCap(float lineWidth, GraphicsPath2 path, FloatPoint startPoint, FloatPoint endPoint, FloatPoint outerStart, FloatPoint outerEnd) {
        super(lineWidth, path, startPoint, endPoint, outerStart, outerEnd);
    }

    @Override
    public void prepare() {
        // Passing endPoint as s0 and startPoint as e0 puts the head at startPoint, with its tip
        // pointing away from endPoint.
        computeWings(endPoint, startPoint);
        // find intersection
        leftIntersection = findWingIntersection(leftWing, startSide.getLeft().fromStart());
        rightIntersection = findWingIntersection(rightWing, startSide.getRight().fromStart());
        // remove segments
        trimStart(path.getStartSide().getLeft(), leftIntersection.getCount());
        trimStart(path.getStartSide().getRight(), rightIntersection.getCount());
    }

    @Override
    public void finish() {
        if (leftIntersection.getPoint() != null) {
            path.addStartLeft(leftIntersection.getPoint().getX(), leftIntersection.getPoint().getY());
        }
        if (rightIntersection.getPoint() != null) {
            path.addStartRight(rightIntersection.getPoint().getX(), rightIntersection.getPoint().getY());
        }
    }

    @Override
    public void draw() {
        // The outline runs right wing, tip, left wing, then back in to basePoint, which lies
        // behind the wings and gives the head its notch.
        path.moveTo(rightWing.getX(), rightWing.getY());
        path.lineTo(tipPoint.getX(), tipPoint.getY());
        path.lineTo(leftWing.getX(), leftWing.getY());
        path.lineTo(basePoint.getX(), basePoint.getY());
    }
}
