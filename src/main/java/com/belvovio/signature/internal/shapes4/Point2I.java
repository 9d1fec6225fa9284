package com.belvovio.signature.internal.shapes4;

/**
 * 2D point (integer coordinates)
 */
class Point2I {
    
    int x;
    int y;

    /**
     * Assigns
     * @param other 2D point
     */
    void copyFrom(Point2I other)
    {
        // Copies the values, so later changes to other do not affect this point.
        this.x = other.x;
        this.y = other.y;
    }
}
