/*
 * RegionHolder subclass with two Point2 values, matrix and inverse. Each starts as a new Point2
 * and goes through copy() on every get and set, and the setters never relate one value to the
 * other.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.drawing.text.Point2;

public class MatrixPair extends RegionHolder {

    private Point2 matrix;
    private Point2 inverse;

    public MatrixPair() {
        matrix = new Point2();
        inverse = new Point2();
    }

    public Point2 getMatrix() {
        return matrix.copy();
    }

    public void setMatrix(Point2 value) {
        matrix = value.copy();
    }

    public Point2 getInverse() {
        return inverse.copy();
    }

    public void setInverse(Point2 value) {
        inverse = value.copy();
    }
}
