package com.belvovio.signature.internal.dwg.objects.hatch;

/**
 * Provides methods and properties for dwg line segment boundary type
 */
public class LineSegmentBoundary implements BoundaryElement {
    /**
     * The start point
     */
    private Point2 startPoint = new Point2();
    /**
     * The end point
     */
    private Point2 endPoint = new Point2();
    /**
     * The start weight
     */
    private double startWeight;
    /**
     * The end weight
     */
    private double endWeight;
    /**
     * The bulge
     */
    private double bulge;
    /**
     * The flags
     */
    private short flags;
    
    /**
     * Gets the start point
     *
     * @return the start point
     */
    public final Point2 getStartPoint() {
        // Both end points are created with the object and returned live, so mutating them changes
        // this segment.
        return startPoint;
    }
    
    /**
     * Gets the end point
     *
     * @return the end point
     */
    public final Point2 getEndPoint() {
        return endPoint;
    }
    
    /**
     * Gets the start weight
     *
     * @return the start weight
     */
    public final double getStartWeight() {
        return startWeight;
    }
    
    /**
     * Gets the end weight
     *
     * @return the end weight
     */
    public final double getEndWeight() {
        return endWeight;
    }
    
    /**
     * Sets the end weight
     *
     */
    public final void setEndWeight(double value) {
        // Stored as given, with no range check on the weight.
        this.endWeight = value;
    }
    
    /**
     * Gets the bulge
     *
     * @return the bulge
     */
    public final double getBulge() {
        return bulge;
    }
    
    /**
     * Sets the bulge
     *
     */
    public final void setBulge(double value) {
        // Stored as given; 0.0 is also the value of an untouched segment.
        this.bulge = value;
    }
    
    /**
     * Gets the flags
     *
     * @return the flags
     */
    public final short getFlags() {
        // Raw short with no unset marker.
        return flags;
    }
    
}
