package com.belvovio.signature.internal.c.a.a.g.records6;

/**
 * Integer point.
 */
public class PointInt extends MetaObject2 {
    /**
     * X
     */
    private int x;

    /**
     * Y
     */
    private int y;

    /**
     * Default Constructor
     */
    public PointInt() {
    }

    /**
     * Gets x coordinate
     *
     * @return int x coordinate
     */
    public int getX() {
        return x;
    }

    /**
     * Sets x value
     *
     * @param value int value
     */
    public void setX(int value) {
        // Coordinates start at zero and accept any int; nothing is clamped.
        x = value;
    }

    /**
     * Gets y coordinate
     *
     * @return int y coordinate
     */
    public int getY() {
        return y;
    }

    /**
     * Sets y value
     *
     * @param value int value
     */
    public void setY(int value) {
        y = value;
    }
}
