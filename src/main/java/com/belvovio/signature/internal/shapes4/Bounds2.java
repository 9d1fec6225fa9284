/*
 * Holds four mutable double edge values, each starting at zero, behind plain getters and setters;
 * nothing keeps left at most right or top at most bottom, so callers own that ordering.
 */
package com.belvovio.signature.internal.shapes4;

class Bounds2 {
    private double left = 0;
    private double top = 0;
    private double right = 0;
    private double bottom = 0;

    double getLeft() {
        return left;
    }

    void setLeft(double value) {
        left = value;
    }

    double getTop() {
        return top;
    }

    void setTop(double value) {
        top = value;
    }

    double getRight() {
        return right;
    }

    void setRight(double value) {
        right = value;
    }

    double getBottom() {
        return bottom;
    }

    void setBottom(double value) {
        bottom = value;
    }
}
