/*
 * Mutable pair of public integer coordinates, both set by the constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry;

public class Point2 {
    public int x = 0, y = 0;
    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
