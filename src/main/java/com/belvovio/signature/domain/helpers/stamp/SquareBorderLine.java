package com.belvovio.signature.domain.helpers.stamp;

import com.belvovio.signature.domain.Border;
import com.belvovio.signature.utils.common.Public;

/**
 * Represents the border parameters of square stamp.
 */
@Public
public class SquareBorderLine extends Border
{
    private Corners radius;

    /**
     * Gets a square border radius.
     */
    @Public
    public final Corners getRadius()
    {
        return radius;
    }

    /**
     * Sets a square border radius.
     */
    @Public
    public final void setRadius(Corners value)
    {
        // The Corners object is stored by reference, and null is accepted. A shared instance such
        // as Corners.Empty is therefore shared with this border, and so are later changes to it.
        radius = value;
    }

    /**
     * Initializes a new instance of the <see cref="SquareBorderLine"/> class.
     */
    @Public
    public SquareBorderLine(double radius)
    {
        // A fresh Corners is created, so all four corners and "all" equal radius.
        setRadius(new Corners(radius));
    }

    /**
     * Initializes a new instance of the <see cref="SquareBorderLine"/> class.
     */
    @Public
    public SquareBorderLine(Corners radius)
    {
        setRadius(radius);
    }
}
