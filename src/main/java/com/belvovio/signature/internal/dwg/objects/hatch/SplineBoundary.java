package com.belvovio.signature.internal.dwg.objects.hatch;

import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Provides methods and properties for dwg spline boundary type
 */
public class SplineBoundary implements BoundaryElement {
    /**
     * The degree
     */
    private int degree;
    /**
     * The spline flags
     */
    private short splineFlags;
    /**
     * The control flags
     */
    private short controlFlags;
    /**
     * The fit flags
     */
    private short fitFlags;
    /**
     * The start tangent
     */
    private Point2 startTangent = new Point2(Double.NaN, Double.NaN);
    /**
     * The end tangent
     */
    private Point2 endTangent = new Point2(Double.NaN, Double.NaN);
    /**
     * The knots
     */
    private ItemList2<Double> knots;
    /**
     * The closed flag
     */
    private short closedFlag;
    /**
     * The control points
     */
    private ItemList2<Point2> controlPoints;
    /**
     * The weights
     */
    private ItemList2<Double> weights;
    
    /**
     * Gets the degree
     *
     * @return the degree
     */
    public final int getDegree() {
        // Returned as stored. Nothing here checks it against the number of control points or
        // knots, and an unset degree reads as 0.
        return degree;
    }
    
    /**
     * Gets the spline flags
     *
     * @return the spline flags
     */
    public final short getSplineFlags() {
        // The flag shorts read as 0 when unset.
        return splineFlags;
    }
    
    /**
     * Gets the control flags
     *
     * @return the control flags
     */
    public final short getControlFlags() {
        return controlFlags;
    }
    
    /**
     * Gets the fit flags
     *
     * @return the fit flags
     */
    public final short getFitFlags() {
        return fitFlags;
    }
    
    /**
     * Gets the knots
     *
     * @return the knots
     */
    public final ItemList2<Double> getKnots() {
        // Not created on demand, unlike BoundaryPathList, so callers must allow for null.
        return knots;
    }
    
    /**
     * Gets the closed flag
     *
     * @return the closed flag
     */
    public final short getClosedFlag() {
        return closedFlag;
    }
    
    /**
     * Gets the control points
     *
     * @return the control points
     */
    public final ItemList2<Point2> getControlPoints() {
        // May be null too. The tangent fields start as NaN points so an unset tangent differs from
        // (0, 0).
        return controlPoints;
    }
    
    /**
     * Gets the weights
     *
     * @return the weights
     */
    public final ItemList2<Double> getWeights() {
        // May be null, and no check ties its size to the control points.
        return weights;
    }
}
