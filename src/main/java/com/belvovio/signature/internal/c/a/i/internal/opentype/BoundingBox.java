/*
 * Holds an axis-aligned box as four doubles, minimum and maximum X and Y, all zero by default.
 * Constructors and setters are package-private, so code outside this package can only read a box.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * Bounding box class
 */
public class BoundingBox {
    private double xMin;
    private double yMin;
    private double xMax;
    private double yMax;

    BoundingBox() {
        this.xMin = 0;
        this.yMin = 0;
        this.xMax = 0;
        this.yMax = 0;
    }

    BoundingBox(double xMin, double yMin, double xMax, double yMax) {
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
    }

    public double getXMin() {
        return xMin;
    }

    void setXMin(double xMin) {
        this.xMin = xMin;
    }

    public double getYMin() {
        return yMin;
    }

    void setYMin(double yMin) {
        this.yMin = yMin;
    }

    public double getXMax() {
        return xMax;
    }

    void setXMax(double xMax) {
        this.xMax = xMax;
    }

    public double getYMax() {
        return yMax;
    }

    void setYMax(double yMax) {
        this.yMax = yMax;
    }

    /**
     * Compares all four edges with exact ==, so no tolerance applies; a NaN edge never matches,
     * and -0.0 matches 0.0.
     */
    boolean sameAs(BoundingBox other) {
        return xMin == other.xMin && xMax == other.xMax && yMin == other.yMin && yMax == other.yMax;
    }
}
