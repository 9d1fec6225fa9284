package com.belvovio.signature.internal.dwg.objects.hatch;

/**
 * Provides methods and properties for dwg arc boundary type
 */
public class ArcBoundary implements BoundaryElement {
    /**
     * The center
     */
    private Point2 center = new Point2();
    /**
     * The radius
     */
    private double radius;
    /**
     * The start angle
     */
    private double startAngle;
    /**
     * The end angle
     */
    private double endAngle;
    /**
     * The flags
     */
    private short flags;
    
    /**
     * Gets the center
     *
     * @return the center
     */
    public final Point2 getCenter() {
        // Returns the live Point2 created with the object. It is never null, since no code here
        // replaces it.
        return center;
    }
    
    /**
     * Gets the radius
     *
     * @return the radius
     */
    public final double getRadius() {
        return radius;
    }
    
    /**
     * Gets the start angle
     *
     * @return the start angle
     */
    public final double getStartAngle() {
        // Angles are returned as stored, with no normalization or unit conversion; unset reads as
        // 0.0.
        return startAngle;
    }
    
    /**
     * Gets the end angle
     *
     * @return the end angle
     */
    public final double getEndAngle() {
        return endAngle;
    }
    
    /**
     * Gets the flags
     *
     * @return the flags
     */
    public final short getFlags() {
        return flags;
    }
    
}
