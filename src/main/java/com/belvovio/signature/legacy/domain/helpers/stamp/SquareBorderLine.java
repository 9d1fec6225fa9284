package com.belvovio.signature.legacy.domain.helpers.stamp;

import com.belvovio.signature.legacy.domain.BorderLine;
import com.belvovio.signature.utils.common.Public;

@Public
public class SquareBorderLine extends BorderLine {
    /**
     * Null unless a constructor or the setter supplied a Corners value.
     */
    private Corners radius;

    @Public
    public final Corners getRadius() {
        return radius;
    }

    @Public
    public final void setRadius(Corners value) {
        radius = value;
    }

    /**
     * Initializes a new instance of the {@link SquareBorderLine} class.
     *
     * @param radius The square corner radius.
     */
    @Public
    public SquareBorderLine(double radius) {
        // Gives all four corners the same radius.
        setRadius(new Corners(radius));
    }

    /**
     * Initializes a new instance of the {@link SquareBorderLine} class.
     *
     * @param radius The square corner radius.
     */
    @Public
    public SquareBorderLine(Corners radius) {
        // Keeps the caller's Corners object, not a copy; later changes to it affect this border
        // line.
        setRadius(radius);
    }
}
