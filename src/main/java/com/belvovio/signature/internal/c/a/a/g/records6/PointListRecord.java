/*
 * Record storing the short array reference passed to setPoints.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class PointListRecord extends MetaObject2 {
    private short[] points;

    public PointListRecord() {
        super();
    }

    public void setPoints(short[] value) {
        points = value;
    }
}
