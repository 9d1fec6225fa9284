/*
 * Holds an origin point and five double values under the element pair 4 and 15; the constructor
 * copies the origin into its own Point and sends every double through its setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;

public class RectSpec extends Element {
    private Point origin;
    private double left;
    private double top;
    private double right;
    private double bottom;
    private double extra;

    public RectSpec(Point origin, double left, double top, double right, double bottom, double extra) {
        super(4, 15);
        this.origin = new Point();
        this.copyOriginTo(origin.cloneValue());
        this.setLeft(left);
        this.setTop(top);
        this.setRight(right);
        this.setBottom(bottom);
        this.setExtra(extra);
    }

    public Point getOrigin() {
        return this.origin;
    }

    /**
     * The argument's copyTo writes into the held origin, so the field object is never replaced and
     * a null argument throws NullPointerException.
     */
    public void copyOriginTo(Point origin) {
        origin.copyTo(this.origin);
    }

    public double getLeft() {
        return this.left;
    }

    /**
     * The setters store values unchanged and do not check that left, top, right and bottom form
     * any particular order.
     */
    public void setLeft(double value) {
        this.left = value;
    }

    public double getTop() {
        return this.top;
    }

    public void setTop(double value) {
        this.top = value;
    }

    public double getRight() {
        return this.right;
    }

    public void setRight(double value) {
        this.right = value;
    }

    public double getBottom() {
        return this.bottom;
    }

    public void setBottom(double value) {
        this.bottom = value;
    }

    public double getExtra() {
        return this.extra;
    }

    public void setExtra(double value) {
        this.extra = value;
    }
}
