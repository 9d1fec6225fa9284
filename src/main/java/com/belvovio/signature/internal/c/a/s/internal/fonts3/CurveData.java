/*
 * Holds two coordinate arrays, taken through ArrayCopy.copyOf when non-null and left null
 * otherwise, plus an origin point given as x0 and y0.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class CurveData implements FontSource2 {
    private double[] xValues;
    private double[] yValues;
    private double originX;
    private double originY;

    public CurveData(double[] x, double[] y, double x0, double y0) {
        if (x != null) {
            this.xValues = ArrayCopy.copyOf(x);
        }
        if (y != null) {
            this.yValues = ArrayCopy.copyOf(y);
        }
        this.originX = x0;
        this.originY = y0;
    }
}
