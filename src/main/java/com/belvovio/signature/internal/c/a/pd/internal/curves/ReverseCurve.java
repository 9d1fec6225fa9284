/*
 * Reads the ramp as running from (x + width, y) to (x, y + height) of the vector rectangle, so the
 * direction is (−width, height). The first projected corner is the anchor's (x + width, y) and the
 * second is (x, y + height). The inside and outside tests mirror ForwardCurve's on the x axis,
 * because x decreases along this ramp.
 */
package com.belvovio.signature.internal.c.a.pd.internal.curves;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public abstract class ReverseCurve extends CurveBase {
    protected ReverseCurve(GenericList<ShapeContext> points, Rectangle2 anchor,
                           Rectangle2 vector, float weight) {
        super(points, anchor.copy(), vector.copy(), weight);
    }

    @Override
    protected float getStartX() {
        return vector.getX() + vector.getWidth();
    }

    @Override
    protected float getStartY() {
        return vector.getY();
    }

    @Override
    protected float getEndX() {
        return vector.getX();
    }

    @Override
    protected float getEndY() {
        return vector.getY() + vector.getHeight();
    }

    @Override
    protected float getMinX() {
        return getAnchor().getX() + getAnchor().getWidth();
    }

    @Override
    protected float getMaxX() {
        return getAnchor().getY();
    }

    @Override
    protected float getMinY() {
        return getAnchor().getX();
    }

    @Override
    protected float getMaxY() {
        return getAnchor().getY() + getAnchor().getHeight();
    }

    @Override
    protected boolean isInsideStart() {
        // True when the start is at or left of the second corner's projection and at or below its
        // y.
        return getStartX() <= getFitC() && getStartY() >= getFitD();
    }

    @Override
    protected boolean isInsideEnd() {
        return getEndX() >= getFitA() && getEndY() <= getFitB();
    }

    @Override
    protected float getDx() {
        return -vector.getWidth();
    }

    @Override
    protected float getDy() {
        return vector.getHeight();
    }

    @Override
    protected boolean isStartOutside() {
        // Since x falls along the ramp, a first-corner projection to the right of the start, or
        // with a smaller y, means the start must move.
        return getFitA() > getStartX() || getFitB() < getStartY();
    }

    @Override
    protected boolean isEndOutside() {
        return getFitC() < getEndX() || getFitD() > getEndY();
    }

    @Override
    protected void adjustStart() {
        // Moves the right edge to fitA while x stays, and the top to fitB while y + height stays,
        // so the end (x, y + height) is unchanged. Example: x 0, width 10 and fitA 14 give width
        // 14.
        vector.setWidth(vector.getWidth() + (getFitA() - (vector.getX() + vector.getWidth())));
        vector.setHeight(vector.getHeight() + (vector.getY() - getFitB()));
        vector.setY(getFitB());
    }

    @Override
    protected void adjustEnd() {
        // Height grows first so the bottom reaches fitD. Width must change before setX because it
        // reads the old x, which keeps the start's right edge in place. Example: x 5, width 10 and
        // fitC 2 give width 13 and x 2, with the right edge still at 15.
        vector.setHeight(vector.getHeight() + (getFitD() - (vector.getY() + vector.getHeight())));
        vector.setWidth(vector.getWidth() + (vector.getX() - getFitC()));
        vector.setX(getFitC());
    }

}
