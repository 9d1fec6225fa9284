/*
 * Holds a point's coordinates together with a second pair of start values, all four set from the
 * constructor arguments.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class DoublePoint implements FontSource2
{
    private double x;
    private double y;
    private double startX;
    private double startY;

    public DoublePoint(double x, double y)
    {
        this.x = x;
        this.y = y;
        this.startX = x;
        this.startY = y;
    }
}
