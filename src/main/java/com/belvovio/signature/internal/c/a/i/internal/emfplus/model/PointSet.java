/*
 * Holds an array of PointF2 points together with a separate count, each with a plain getter and
 * setter.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.imaging.cache.PointF2;

public final class PointSet extends GeometryData {


    /**
     * Count.
     *
     */
    private int count;

    public final int getCount() {
        return count;
    }

    /**
     * Stored as given and never checked against the length of points.
     */
    public final void setCount(int value) {
        count = value;
    }


    /**
     * Points.
     *
     */
    private PointF2[] points;

    public final PointF2[] getPoints() {
        return points;
    }

    public final void setPoints(PointF2[] value) {
        points = value;
    }

}
