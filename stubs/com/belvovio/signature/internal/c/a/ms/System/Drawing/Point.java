// Stand-in for the embedded .NET-style runtime's System.Drawing.Point (an integer x/y value struct), on plain Java.
package com.belvovio.signature.internal.c.a.ms.System.Drawing;

/** A point with integer coordinates. */
public class Point {
    private int x;
    private int y;

    public Point() {
    }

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

    public Point Clone() {
        return new Point(x, y);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Point && ((Point) obj).x == x && ((Point) obj).y == y;
    }

    @Override
    public int hashCode() {
        return x ^ (y * 31);
    }

    @Override
    public String toString() {
        return "{X=" + x + ",Y=" + y + "}";
    }
}
