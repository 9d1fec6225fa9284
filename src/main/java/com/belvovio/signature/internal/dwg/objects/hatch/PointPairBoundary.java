package com.belvovio.signature.internal.dwg.objects.hatch;

/**
 * Provides methods and properties for dwg point pair boundary type
 */
public class PointPairBoundary implements BoundaryElement {
    /**
     * The first point
     */
    private Point2 firstPoint = new Point2();
    /**
     * The second point
     */
    private Point2 secondPoint = new Point2();
    
    /**
     * Gets the first point
     *
     * @return the first point
     */
    public final Point2 getFirstPoint() {
        // Both points exist from construction and are returned by reference, so callers can edit
        // them in place.
        return firstPoint;
    }
    
    /**
     * Gets the second point
     *
     * @return the second point
     */
    public final Point2 getSecondPoint() {
        return secondPoint;
    }
    
}
