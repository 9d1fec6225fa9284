package com.belvovio.signature.internal.c.a.a.g.gh;

/**
 Represents a curve segment of a path.
 */
public class CurveSegment implements PathSegment {
    /**
     Initializes a new instance of the {@link CurveSegment} class.
     
     @param x1 The horizontal coordinate of the first curve control point.
     @param y1 The vertical coordinate of the first curve control point.
     @param x2 The horizontal coordinate of the second curve control point.
     @param y2 The vertical coordinate of the second curve control point.
     @param x3 The horizontal coordinate of the last curve point.
     @param y3 The vertical coordinate of the last curve point.
     */
    public CurveSegment(double x1, double y1, double x2, double y2, double x3, double y3) {
        // PathOps.curveTo passes absolute points that have already gone through the current
        // transform. The relative displacements it receives are not kept.
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
    }

    /**
     The horizontal coordinate of the first curve control point.
     */
    private double x1;

    /**
     Gets the first X.
     */
    public final double getX1() {
        // The first and second points are control points only. A Bezier curve does not generally
        // pass through them.
        return x1;
    }

    /**
     The vertical coordinate of the first curve control point.
     */
    private double y1;

    /**
     Gets the first Y.
     */
    public final double getY1() {
        return y1;
    }

    /**
     The horizontal coordinate of the second curve control point.
     */
    private double x2;

    /**
     Gets the second X.
     */
    public final double getX2() {
        return x2;
    }

    /**
     The vertical coordinate of the second curve control point.
     */
    private double y2;

    /**
     Gets the second Y.
     */
    public final double getY2() {
        return y2;
    }

    /**
     The horizontal coordinate of the last curve point.
     */
    private double x3;

    /**
     Gets the last X.
     */
    public final double getX3() {
        // The stored end point is the transformed form of the current point that curveTo leaves
        // behind.
        return x3;
    }

    /**
     The vertical coordinate of the last curve point.
     */
    private double y3;

    /**
     Gets the last Y.
     */
    public final double getY3() {
        return y3;
    }
}
