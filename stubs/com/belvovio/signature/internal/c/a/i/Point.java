// Stand-in for the embedded imaging engine's Point (an integer point), on plain Java.
package com.belvovio.signature.internal.c.a.i;

/**
 * A point with integer coordinates, in pixels.
 */
public class Point {
    private int x;
    private int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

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
