/*
 * Holds a point and a double scale as one element, passing 4 and 12 to the Element constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing3;

import com.belvovio.signature.internal.c.a.pd.internal.core.Element;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Point;

public class PointScale extends Element {
    private Point point;
    private double scale;

    public PointScale(Point point, double scale) {
        super(4, 12);
        this.point = new Point();
        copyPointTo(point.cloneValue());
        setScale(scale);
    }

    public Point getPoint() {
        return this.point;
    }

    /**
     * Writes the argument into the Point created by the constructor, so the field keeps its
     * identity; null throws NullPointerException.
     */
    public void copyPointTo(Point point) {
        point.copyTo(this.point);
    }

    public double getScale() {
        return this.scale;
    }

    public void setScale(double value) {
        this.scale = value;
    }
}
