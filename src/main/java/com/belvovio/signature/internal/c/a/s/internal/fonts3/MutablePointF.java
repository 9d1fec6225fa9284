/*
 * Mutable point with double coordinates that translate moves in place. copy and deepClone each
 * return a new point with the same coordinates. It also stores an owning GlyphPathCollection, set
 * through the package-private setOwner.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class MutablePointF implements Point2
{
    private double x;

    public final double getX()
    {
        return x;
    }

    public final void setX(double value)
    {
        x = value;
    }

    private double y;

    public final double getY()
    {
        return y;
    }

    public final void setY(double value)
    {
        y = value;
    }

    private GlyphPathCollection owner;

    public MutablePointF(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    final void setOwner(GlyphPathCollection value)
    {
        this.owner = value;
    }

    @Override
    public final Point2 copy()
    {
        // The new point gets no owner, even when this one has one.
        return new MutablePointF(x, y);
    }

    @Override
    public final void translate(double dx, double dy)
    {
        x += dx;
        y += dy;
    }

    @Override
    public final Object deepClone()
    {
        return new MutablePointF(x, y);
    }
}
