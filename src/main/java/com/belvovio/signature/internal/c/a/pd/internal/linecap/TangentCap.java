/*
 * Builds a pointed cap. computeStrokeEnds keeps p2 as the base centre and puts midPoint half a
 * stroke width beyond p2 along the p1→p2 line. It places sideA and sideB to either side of p2, and
 * computeGeometry draws two lines through midPoint between them. The clockwise flag picks the
 * outer point pair, or the inner pair plus a computeOffsetEnds pass on the side points, and sets
 * which side the drawing starts from. updatePath does nothing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linecap;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.path.GraphicsPath2;

public class TangentCap extends LineCapBase {

    private FloatPoint sideA;
    private FloatPoint sideB;
    private FloatPoint midPoint;
    /**
     * True uses endPoint/startPoint and draws from sideB; false uses the inner points and draws
     * from sideA.
     */
    private boolean clockwise;

    protected TangentCap(boolean clockwise, float strokeWidth, GraphicsPath2 gp,
                         FloatPoint startPoint, FloatPoint endPoint, FloatPoint innerStartPoint,
                         FloatPoint innerEndPoint) {
        super(strokeWidth, gp, startPoint, endPoint, innerStartPoint, innerEndPoint);
        this.clockwise = clockwise;
    }

    @Override
    public void buildPath() {
        if (clockwise) {
            computeStrokeEnds(endPoint, startPoint);
        } else {
            computeStrokeEnds(innerEndPoint, innerStartPoint);
            // computeOffsetEnds works on the side points just computed, so it must follow
            // computeStrokeEnds.
            computeOffsetEnds(sideA, sideB);
        }
    }

    @Override
    public void updatePath() {
    }

    @Override
    public void computeGeometry() {
        if (clockwise) {
            path.moveTo(sideB.getX(), sideB.getY());
            path.lineTo(midPoint.getX(), midPoint.getY());
            path.lineTo(sideA.getX(), sideA.getY());
        } else {
            path.moveTo(sideA.getX(), sideA.getY());
            path.lineTo(midPoint.getX(), midPoint.getY());
            path.lineTo(sideB.getX(), sideB.getY());
        }
    }

    private void computeStrokeEnds(FloatPoint p1, FloatPoint p2) {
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

        // Start is pushed forward past p2 and end pulled back by the same amount, so end lands on
        // p2. Example: p1 (0,0), p2 (10,0) and strokeWidth 4 give start (12, 0) and end (10, 0).
        float startX = x1 < x2 ? centerX + widthX : centerX
                - widthX;
        float startY = y1 < y2 ? centerY + heightY : centerY
                - heightY;
        float endX = x1 < x2 ? startX - widthX : startX
                + widthX;
        float endY = y1 < y2 ? startY - heightY : startY
                + heightY;

        // Points from end to start, so its signs follow p2 − p1; in the example it is (2, 0).
        FloatPoint directionVector = new FloatPoint(startX - endX, startY - endY);

        // Horizontal directions get (0, 1), others a perpendicular whose x is 1.
        FloatPoint perpVector = directionVector.getY() == 0 ?
                new FloatPoint(-directionVector.getY() / directionVector.getX(), 1) :
                new FloatPoint(1, -directionVector.getX() / directionVector.getY());

        perpVector = scaleToLength(perpVector, halfWidth);

        // Only magnitudes are kept, and the branches put sideA on the side reached by turning (x,
        // y) to (−y, x) and sideB opposite. In the example, the x > 0, y ≤ 0 branch gives sideA
        // (10 + perpX, perpY) and sideB (10 − perpX, −perpY).
        float perpX = Math.abs(perpVector.getX());
        float perpY = Math.abs(perpVector.getY());

        // the signs of the direction decide on which side each offset point lies
        if (directionVector.getX() > 0.0f) {
            if (directionVector.getY() > 0.0f) {
                sideA = new FloatPoint(endX - perpX, endY + perpY);
                sideB = new FloatPoint(endX + perpX, endY - perpY);

            } else {
                sideA = new FloatPoint(endX + perpX, endY + perpY);
                sideB = new FloatPoint(endX - perpX, endY - perpY);
            }
        } else {
            if (directionVector.getY() > 0.0f) {
                sideA = new FloatPoint(endX - perpX, endY - perpY);
                sideB = new FloatPoint(endX + perpX, endY + perpY);

            } else {
                sideA = new FloatPoint(endX + perpX, endY - perpY);
                sideB = new FloatPoint(endX - perpX, endY + perpY);
            }
        }
        // midPoint is the tip, (12, 0) in the example.
        midPoint = new FloatPoint(startX, startY);
    }

}
