/*
 * Rectangle stored as four edge coordinates, whose minimum corner stays correct when edges are
 * swapped but whose width and height are signed differences.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;

/**
 * Represents a bounding rectangle.
 */
public class BoundingBox extends  Group2
{
    private double left;
    private double top;
    private double right;
    private double bottom;

    public BoundingBox()
    {

    }

    public final double getLeft()
    {
        return this.left;
    }

    public final void setLeft(double value)
    {
        this.left = value;
    }

    public final double getTop()
    {
        return this.top;
    }

    public final void setTop(double value)
    {
        this.top = value;
    }

    public final double getRight()
    {
        return this.right;
    }

    public final void setRight(double value)
    {
        this.right = value;
    }

    public final double getBottom()
    {
        return this.bottom;
    }

    public final void setBottom(double value)
    {
        this.bottom = value;
    }

    /**
     * Takes the smaller edge, so left 10 with right 4 gives 4 either way round.
     */
    public final double getMinX()
    {
        return Math.min(this.left, this.right);
    }

    public final double getMinY()
    {
        return Math.min(this.top, this.bottom);
    }

    /**
     * No min or max here: with left 10 and right 4 the difference is -6 before
     * MathUtils.roundValue, so reversed edges give a negative width; getHeight behaves the same
     * way for top and bottom.
     */
    public final double getWidth()
    {
        return MathUtils.roundValue(this.right - this.left);
    }

    public final double getHeight()
    {
        return MathUtils.roundValue(this.bottom - this.top);
    }
}
