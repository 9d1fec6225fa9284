package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.PointF2;

/**
 * Represents two-dimensional range.
 */
public abstract class Range {
    /**
     * Gets the lower bound.
     *
     * @return The lower bound.
     */
    public abstract PointF2 getLowerBound();

    /**
     * Gets the upper bound.
     *
     * @return The upper bound.
     */
    public abstract PointF2 getUpperBound();
}
