package com.belvovio.signature.internal.c.a.a.g.gh;

/**
 Represents a move segment of a path.
 */
public class MoveToSegment implements PathSegment {
    /**
     Initializes a new instance of the {@link MoveToSegment} class.
     
     @param x The horizontal coordinate of the moved point.
     @param y The vertical coordinate of the moved point.
     */
    public MoveToSegment(double x, double y) {
        // Coordinates are stored as given. PathOps.closePath passes the already transformed
        // position of the latest CircleShape.
        this.x = x;
        this.y = y;
    }

    /**
     The horizontal coordinate of the moved point.
     */
    private double x;

    /**
     Gets the horizontal coordinate of the moved point.
     */
    public final double getX() {
        return x;
    }

    /**
     The vertical coordinate of the moved point.
     */
    private double y;

    /**
     Gets the vertical coordinate of the moved point.
     */
    public final double getY() {
        return y;
    }
}
