/*
 * Mutable integer 2D point with public fields; the no-argument constructor gives (0, 0).
 */
package com.belvovio.signature.internal.geometry.internal.nn;

public class Point2
{
    public Point2()
    {
        this.x = 0;
        this.y = 0;
    }

    public Point2(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    public int x, y;
}
