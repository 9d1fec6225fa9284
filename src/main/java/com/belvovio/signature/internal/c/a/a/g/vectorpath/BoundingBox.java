package com.belvovio.signature.internal.c.a.a.g.vectorpath;

/// <summary>
/// An origin shape bounding box.
/// </summary>
public final class BoundingBox
{
    /**
     * Bounds are stored as given; no order is enforced between left and right or between top and
     * bottom.
     */
    private double left;
    private double top;
    private double right;
    private double bottom;
    /**
     * The kind is kept and returned unchanged.
     */
    private int kind;

    /// <summary>
    /// Gets the left bound.
    /// </summary>
    public final double getLeft()
    {
        return left;
    }

    public final void setLeft(double value)
    {
        left = value;
    }

    /// <summary>
    /// Gets the top bound.
    /// </summary>
    public final double getTop()
    {
        return top;
    }

    public final void setTop(double value)
    {
        top = value;
    }

    /// <summary>
    /// Gets the right bound.
    /// </summary>
    public final double getRight()
    {
        return right;
    }

    public final void setRight(double value)
    {
        right = value;
    }

    /// <summary>
    /// Gets the bottom bound.
    /// </summary>
    public final double getBottom()
    {
        return bottom;
    }

    public final void setBottom(double value)
    {
        bottom = value;
    }

    /// <summary>
    /// Gets the kind value.
    /// </summary>
    public final int getKind()
    {
        return kind;
    }

    public final void setKind(int value)
    {
        kind = value;
    }

    /// <summary>
    /// Gets the width of the origin shape box.
    /// </summary>
    public final double width()
    {
        // Negative when right < left. For example, left 30 and right 10 give -20.
        return getRight() - getLeft();
    }

    /// <summary>
    /// Gets the height of the origin shape box.
    /// </summary>
    public final double height()
    {
        // For example, top 10 and bottom 40 give 30.
        return getBottom() - getTop();
    }
}
