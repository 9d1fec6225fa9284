package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;

/**
 * Describes a two-dimensional coordinate point
 */
public class Point2D2 {
    /**
     * NaN marks an unset coordinate. getX/getY report it as 0, while getOptionalX/getOptionalY
     * report null, so only the optional getters tell unset apart from an explicit 0.
     */
    private double x = Double.NaN;
    private double y = Double.NaN;

    /** Initializes a new instance of the {@link Point2D2} class */
    public Point2D2() {
    }

    /**
     * Initializes a new instance of the {@link Point2D2} class
     * @param x The first coordinate.
     * @param y The second coordinate.
     */
    public Point2D2(double x, double y) {
        // Passing NaN here leaves the coordinate unset.
        this.setX(x);
        this.setY(y);
    }

    /**
     * Gets the first coordinate
     */
    public double getX() {
        if (DoubleChecks.isNaN(x)){
            return 0;
        }

        return x;
    }

    /**
     * Sets the first coordinate
     */
    public void setX(double value) {
        this.x = value;
    }

    /**
     * Gets the second coordinate
     */
    public double getY() {
        if (DoubleChecks.isNaN(y)){
            return 0;
        }

        return y;
    }

    /**
     * Sets the second coordinate
     */
    public void setY(double value) {
        this.y = value;
    }

    /**
     * Returns a boxed value, or null when unset.
     */
    public final Double getOptionalX() {
        if (DoubleChecks.isNaN(x)){
            return null;
        }

        return x;
    }

    public final Double getOptionalY() {
        if (DoubleChecks.isNaN(y)){
            return null;
        }

        return y;
    }


}
