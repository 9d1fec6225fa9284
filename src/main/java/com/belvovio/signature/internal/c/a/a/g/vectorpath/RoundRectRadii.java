package com.belvovio.signature.internal.c.a.a.g.vectorpath;

/// <summary>
/// This class defines the radii for the round rectangle origin.
/// </summary>
public final class RoundRectRadii
{
    /**
     * Radii are stored as given, with no range check, and each corner is independent of the
     * others.
     */
    private double topLeft;
    private double topRight;
    private double bottomRight;
    private double bottomLeft;
    /**
     * The kind is kept and returned unchanged.
     */
    private int kind;

    /// <summary>
    /// Gets the top-left corner ellipse radius.
    /// </summary>
    public final double getTopLeft()
    {
        return topLeft;
    }

    public final void setTopLeft(double value)
    {
        topLeft = value;
    }

    /// <summary>
    /// Gets the kind.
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
    /// Gets the top-right corner ellipse radius.
    /// </summary>
    public final double getTopRight()
    {
        return topRight;
    }

    public final void setTopRight(double value)
    {
        topRight = value;
    }

    /// <summary>
    /// Gets the bottom-right corner ellipse radius.
    /// </summary>
    public final double getBottomRight()
    {
        return bottomRight;
    }

    public final void setBottomRight(double value)
    {
        bottomRight = value;
    }

    /// <summary>
    /// Gets the bottom-left corner ellipse radius.
    /// </summary>
    public final double getBottomLeft()
    {
        return bottomLeft;
    }

    public final void setBottomLeft(double value)
    {
        bottomLeft = value;
    }
}
