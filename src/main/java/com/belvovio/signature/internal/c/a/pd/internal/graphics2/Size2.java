/*
 * Holds a width and height as a point so that they can be read through the Point2D2 interface:
 * getX gives the width and getY the height. copyAsObject returns the stored point.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Point2D2;

/**
 * Size2 object.
 */
public class Size2 implements Copyable, Point2D2 {
    private FloatPoint size;

    /**
     * The int values are widened to float when stored.
     */
    public Size2(int width, int height) {
        this.size = new FloatPoint(width, height);
    }

    public Size2(float width, float height) {
        this.size = new FloatPoint(width, height);
    }

    public FloatPoint getSize() {
        return this.size;
    }

    @Override
    public float getX() {
        return size.getX();
    }

    @Override
    public float getY() {
        return size.getY();
    }

    @Override
    public Object copyAsObject() {
        return getSize();
    }
}
