/*
 * Mutable pair of double coordinates, both 0 unless given to the constructor.
 */
package com.belvovio.signature.internal.layout5;

final class PointD2
{
    public double x;
    public double y;

    public PointD2()
    {
    }

    public PointD2(double x, double y)
    {
        this.x = x;
        this.y = y;
    }
}
