/*
 * Owns three Point3 instances created in the constructor. The getters return these live instances,
 * and the copy methods overwrite their fields in place from a given point.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class PointHolder {
    private Point3 first;
    private Point3 second;
    private Point3 third;

    public PointHolder() {
        first = new Point3();
        second = new Point3();
        third = new Point3();
    }

    public Point3 getThird() {
        return third;
    }

    /**
     * The stored instance is kept and only its fields change, so a reference obtained earlier from
     * getThird sees the new values.
     */
    public void copyThirdTo(Point3 value) {
        value.copyTo(third);
    }

    public Point3 getSecond() {
        return second;
    }

    public void copySecondTo(Point3 value) {
        value.copyTo(second);
    }

    public Point3 getFirst() {
        return first;
    }

    public void copyFirstTo(Point3 value) {
        value.copyTo(first);
    }
}
