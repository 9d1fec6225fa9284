/*
 * Builds a square-ended cap. computeStrokeEnds places two points half a stroke width before and
 * beyond p2 along the p1→p2 line. It offsets each sideways by the perpendicular sized by
 * scaleToLength to half a width, giving four corners that computeGeometry joins with one move and
 * three lines. The flipped flag picks either the endPoint/startPoint pair or the inner pair
 * followed by a computeOffsetEnds pass, and it swaps which side the outline starts from.
 * updatePath does nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

public class OutlineCap extends LineCapBase {
    /**
     * These four corners are filled by computeStrokeEnds. The outer ones lie on the side reached
     * by turning the p1→p2 direction (x, y) to (−y, x), and the inner ones on the opposite side.
     */
    protected FloatPoint startOuter;
    protected FloatPoint startInner;
    protected FloatPoint endOuter;
    protected FloatPoint endInner;
    private boolean flipped;

    public OutlineCap(boolean flipped, float strokeWidth, GraphicsPath2 gp, FloatPoint startPoint, FloatPoint endPoint,
                      FloatPoint innerStartPoint, FloatPoint innerEndPoint) {
        super(strokeWidth, gp, startPoint, endPoint, innerStartPoint, innerEndPoint);
        this.flipped = flipped;
    }

    @Override
    public void buildPath() {
        if (flipped) {
            computeStrokeEnds(endPoint, startPoint);
        } else {
            computeStrokeEnds(innerEndPoint, innerStartPoint);
            // Unflipped corners get an extra computeOffsetEnds pass on each outer/inner pair,
            // which relies on computeStrokeEnds having set them.
            computeOffsetEnds(startOuter, startInner);
            computeOffsetEnds(endOuter, endInner);
        }
    }

    @Override
    public void updatePath() {
    }

    @Override
    public void computeGeometry() {
        if (flipped) {
            path.moveTo(startInner.getX(), startInner.getY());
            path.lineTo(endInner.getX(), endInner.getY());
            path.lineTo(endOuter.getX(), endOuter.getY());
            path.lineTo(startOuter.getX(), startOuter.getY());
        } else {
            path.moveTo(startOuter.getX(), startOuter.getY());
            path.lineTo(endOuter.getX(), endOuter.getY());
            path.lineTo(endInner.getX(), endInner.getY());
            path.lineTo(startInner.getX(), startInner.getY());
        }
    }

    protected void computeStrokeEnds(FloatPoint p1, FloatPoint p2) {

        // Worked example: p1 (0,0), p2 (10,0) and strokeWidth 4 give halfWidth 2, dx 10, dy 0 and
        // h 10, so widthX is 2 and heightY is 0.
        float halfWidth = strokeWidth / 2.0f;
        float x1 = p1.getX();
        float y1 = p1.getY();
        float x2 = p2.getX();
        float y2 = p2.getY();

        float dy = Math.abs(y1 - y2);
        float dx = Math.abs(x1 - x2);
        float h = (float) Math.sqrt((dx * dx)
                + (dy * dy));
        float d1 = dy / h;
        float d2 = dx / h;

        float heightY = halfWidth * d1;
        float widthX = halfWidth * d2;

        float centerX = p2.getX();
        float centerY = p2.getY();

        // x1 < x2 puts start at (8, 0) behind p2 and end at (12, 0) beyond it. When coordinates
        // are equal, the other branch is taken but its offset is zero.
        float startX = x1 < x2 ? centerX - widthX : centerX
                + widthX;
        float startY = y1 < y2 ? centerY - heightY : centerY
                + heightY;
        float endX = x1 < x2 ? centerX + widthX : centerX
                - widthX;
        float endY = y1 < y2 ? centerY + heightY : centerY
                - heightY;

        // Its components are widthX and heightY carrying the signs of p2 − p1, which gives (2, 0)
        // in the example.
        FloatPoint directionVector = new FloatPoint(centerX - startX, centerY - startY);

        // A zero y component yields (0, 1); otherwise x is fixed at 1 and y is chosen to make the
        // dot product with the direction zero.
        FloatPoint perpVector = directionVector.getY() == 0 ?
                new FloatPoint(-directionVector.getY() / directionVector.getX(), 1) :
                new FloatPoint(1, -directionVector.getX() / directionVector.getY());

        perpVector = scaleToLength(perpVector, halfWidth);

        // Only magnitudes are kept and the branches below choose the side. In the example,
        // direction (2, 0) falls in the x > 0, y ≤ 0 branch, so startOuter is (8 + perpX, perpY)
        // and startInner (8 − perpX, −perpY).
        float perpX = Math.abs(perpVector.getX());
        float perpY = Math.abs(perpVector.getY());

        // the signs of the direction decide on which side each offset point lies
        if (directionVector.getX() > 0.0f) {
            if (directionVector.getY() > 0.0f) {
                startOuter = new FloatPoint(startX - perpX, startY
                        + perpY);
                endOuter = new FloatPoint(endX - perpX, endY + perpY);
                startInner = new FloatPoint(startX + perpX, startY
                        - perpY);
                endInner = new FloatPoint(endX + perpX, endY - perpY);

            } else {
                startOuter = new FloatPoint(startX + perpX, startY
                        + perpY);
                endOuter = new FloatPoint(endX + perpX, endY + perpY);
                startInner = new FloatPoint(startX - perpX, startY
                        - perpY);
                endInner = new FloatPoint(endX - perpX, endY - perpY);
            }
        } else {
            if (directionVector.getY() > 0.0f) {
                startOuter = new FloatPoint(startX - perpX, startY
                        - perpY);
                endOuter = new FloatPoint(endX - perpX, endY - perpY);
                startInner = new FloatPoint(startX + perpX, startY
                        + perpY);
                endInner = new FloatPoint(endX + perpX, endY + perpY);

            } else {
                startOuter = new FloatPoint(startX + perpX, startY
                        - perpY);
                endOuter = new FloatPoint(endX + perpX, endY - perpY);
                startInner = new FloatPoint(startX - perpX, startY
                        + perpY);
                endInner = new FloatPoint(endX - perpX, endY + perpY);
            }
        }
    }
}
