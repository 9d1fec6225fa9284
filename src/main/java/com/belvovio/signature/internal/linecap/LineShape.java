/*
 * Draws an open V-shaped line cap, two strokes meeting at the path end, and cuts the stroke's
 * right border back to the base of that V. prepare must run before drawHeads and drawBody, since
 * it sets the hits and end points they read.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.path.StrokeStyle;

/**
 * Line cap.
 */
public class LineShape extends ArrowHead {
    public LineShape(float size, StrokeStyle style, PointF2 pointOne, PointF2 pointTwo, PointF2 pointThree, PointF2 pointFour) {
        super(size, style, pointOne, pointTwo, pointThree, pointFour);
    }

    @Override
    public void prepare() {
        // Tip at pointThree, direction taken from pointFour.
        buildHead(pointFour, pointThree);
        // Exchanges coordinates in place, so drawBody starts from the former rightEnd. The base
        // segment that findHit tests is unchanged.
        swapPoints(leftEnd, rightEnd);

        // Hits are searched on rightSide, while the trims below remove the counted points from
        // style's right border edges.
        leftHit = findHit(rightSide.getFirstEdge().getEndIterator());
        rightHit = findHit(rightSide.getSecondEdge().getEndIterator());

        trimEnd(style.getRightBorder().getFirstEdge(), leftHit.getCount());
        trimEnd(style.getRightBorder().getSecondEdge(), rightHit.getCount());
    }

    @Override
    public void drawHeads() {
        if (leftHit.getPoint() != null) {
            style.lineTo(leftHit.getPoint().getX(), leftHit.getPoint().getY());
        }
        if (rightHit.getPoint() != null) {
            style.lineToOpposite(rightHit.getPoint().getX(), rightHit.getPoint().getY());
        }
    }

    @Override
    public void drawBody() {
        // An open polyline from one base corner through the tip to the other; the path is not
        // closed.
        style.moveTo((leftEnd.getX()), (leftEnd.getY()));
        style.lineTo((center.getX()), (center.getY()));
        style.lineTo((rightEnd.getX()), (rightEnd.getY()));
    }
}
