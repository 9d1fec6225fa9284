/*
 * Mutable record of an integer x and y, stored without checks; it does not extend Coordinates.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

public final class PointRecord extends Record {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int value) {
        x = value;
    }

    public int getY() {
        return y;
    }

    public void setY(int value) {
        y = value;
    }
}
