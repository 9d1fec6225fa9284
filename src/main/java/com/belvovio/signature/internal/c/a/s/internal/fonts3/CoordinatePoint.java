/*
 * Mutable point with two coordinates and a time that starts at Long.MIN_VALUE.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class CoordinatePoint {
    public double x;
    public double y;
    public long time = Long.MIN_VALUE;

    public CoordinatePoint() {
    }
}
