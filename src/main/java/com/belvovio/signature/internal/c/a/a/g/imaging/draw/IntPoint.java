package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

/**
 * Mutable integer point. equals and hashCode depend only on x and y.
 */
public class IntPoint extends TypedBase
{
    private int x = 0;
    private int y = 0;

    public IntPoint()
    {
    }

    /**
     * Initializes a new instance of the IntPoint class with the specified coordinates.
     *
     * @param x The horizontal position of the point.
     * @param y The vertical position of the point.
     */
    public IntPoint(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Gets the x coordinate of this IntPoint.
     *
     * @return The x coordinate of this Point.
     */
    public int getX()
    {
        return x;
    }


    /**
     * Gets the y coordinate of this IntPoint.
     *
     * @return The y coordinate of this Point.
     */
    public int getY()
    {
        return y;
    }


    /**
     * Copy point
     */
    public void copyTo(IntPoint target)
    {
        // Overwrites the target's fields. copy, clone, Clone and CloneTo all go through here.
        target.x = this.x;
        target.y = this.y;
    }

    /**
     * Returns copy of point
     */
    public IntPoint copy()
    {
        IntPoint retval = new IntPoint();
        copyTo(retval);
        return retval;
    }


    @Override
    public Object clone()
    {
        return copy();
    }

    private boolean isSameAs(IntPoint rd)
    {
        return rd.x == this.x && rd.y == this.y;
    }

    @Override
    public boolean equals(Object that)
    {
        // With assertions enabled, a null argument fails this assert. Otherwise null returns
        // false.
        assert that != null;
        if (ObjectUtil.refEquals(null, that))
            return false;

        if (ObjectUtil.refEquals(this, that))
            return true;

        if (!(that instanceof IntPoint))
            return false;

        return isSameAs((IntPoint) that);
    }


    @Override
    public int hashCode()
    {
        // Consistent with equals on x and y. For example, (1, 2) hashes to 33.
        int result = x;
        result = 31 * result + y;
        return result;
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object dest)
    {
        copyTo((IntPoint) dest);
    }
}
