/*
 * Reads the ramp as running from the vector rectangle's origin (x, y) to (x + width, y + height),
 * so the direction is (width, height). getMinX and getMaxX pair the anchor's x with its y as the
 * first corner. getMinY and getMaxY pair its right edge with its bottom as the second. adjustStart
 * and adjustEnd move the start or the end onto a projection and keep the other end fixed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.curves;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.ShapeContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public abstract class ForwardCurve extends CurveBase {
    protected ForwardCurve(GenericList<ShapeContext> points, Rectangle2 anchor,
                           Rectangle2 vector, float weight) {
        super(points, anchor.copy(), vector.copy(), weight);
    }

    @Override
    protected float getStartX() {
        return vector.getX();
    }

    @Override
    protected float getStartY() {
        return vector.getY();
    }

    @Override
    protected float getEndX() {
        return vector.getX() + vector.getWidth();
    }

    @Override
    protected float getEndY() {
        return vector.getY() + vector.getHeight();
    }

    @Override
    protected float getMinX() {
        return getAnchor().getX();
    }

    @Override
    protected float getMaxX() {
        return getAnchor().getY();
    }

    @Override
    protected float getMinY() {
        return getAnchor().getX() + getAnchor().getWidth();
    }

    @Override
    protected float getMaxY() {
        return getAnchor().getY() + getAnchor().getHeight();
    }

    @Override
    protected boolean isInsideStart() {
        // True when the start lies at or beyond the second corner's projection on both axes.
        return getStartX() >= getFitC() && getStartY() >= getFitD();
    }

    @Override
    protected boolean isInsideEnd() {
        // True when the end lies at or before the first corner's projection on both axes.
        return getEndX() <= getFitA() && getEndY() <= getFitB();
    }

    @Override
    protected float getDx() {
        return vector.getWidth();
    }

    @Override
    protected float getDy() {
        return vector.getHeight();
    }

    @Override
    protected boolean isStartOutside() {
        // True when the first corner projects before the start on either axis, so the start has to
        // move back to (fitA, fitB).
        return getFitA() < getStartX() || getFitB() < getStartY();
    }

    @Override
    protected boolean isEndOutside() {
        return getFitC() > getEndX() || getFitD() > getEndY();
    }

    @Override
    protected void adjustStart() {
        // Width and height are updated before x and y because they read the old origin. This keeps
        // x + width and y + height, so the end stays fixed. Example: x 10, width 20 and fitA 4
        // give width 26 and x 4, with the end still at 30.
        vector.setWidth(vector.getWidth() + (vector.getX() - getFitA()));
        vector.setHeight(vector.getHeight() + (vector.getY() - getFitB()));
        vector.setX(getFitA());
        vector.setY(getFitB());
    }

    @Override
    protected void adjustEnd() {
        // Only the size changes, so the origin stays and the end lands on (fitC, fitD). Example:
        // end x 30 and fitC 35 give dx 5, so width grows from 20 to 25.
        float dx = getFitC() - (vector.getX() + vector.getWidth());
        float dy = getFitD() - (vector.getY() + vector.getHeight());
        vector.setWidth(vector.getWidth() + dx);
        vector.setHeight(vector.getHeight() + dy);
    }

}
