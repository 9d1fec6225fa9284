package com.belvovio.signature.internal.dwg.objects.hatch;

import com.belvovio.signature.internal.cad.entities.Point2D2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Provides methods and properties for dwg hatch seed point type
 */
public class HatchSeedPoint {
    /**
     * The seed point parameters
     */
    private ItemList2<Double> seedPointParameters;
    /**
     * The parameter
     */
    private double parameter;
    /**
     * The start seed point
     */
    private Point2D2 startSeedPoint;
    /**
     * The end seed point
     */
    private Point2D2 endSeedPoint;
    
    /**
     * Initializes a new instance of the HatchSeedPoint class.
     */
    public HatchSeedPoint() {
        // Both points start as new Point2D2 instances, so the getters are non-null until a setter
        // stores null.
        setStartSeedPoint(new Point2D2());
        setEndSeedPoint(new Point2D2());
    }
    
    /**
     * Gets the seed point parameters
     *
     * @return the seed point parameters
     */
    public final ItemList2<Double> getSeedPointParameters() {
        // Created on first call, then the same list is returned each time.
        if (seedPointParameters == null) {
            seedPointParameters = new ItemList2<Double>();
        }
        return seedPointParameters;
    }
    
    /**
     * Gets the parameter
     *
     * @return the parameter
     */
    public final double getParameter() {
        // Plain double with no unset marker, so it reads as 0.0.
        return parameter;
    }
    
    /**
     * Gets the start seed point
     *
     * @return the start seed point
     */
    public final Point2D2 getStartSeedPoint() {
        return startSeedPoint;
    }
    
    /**
     * Sets the start seed point
     *
     */
    public final void setStartSeedPoint(Point2D2 value) {
        // Stored by reference; null is accepted.
        startSeedPoint = value;
    }
    
    /**
     * Sets the end seed point
     *
     */
    public final void setEndSeedPoint(Point2D2 value) {
        endSeedPoint = value;
    }
    
    /**
     * Gets the end seed point
     *
     * @return the end seed point
     */
    public final Point2D2 getEndSeedPoint() {
        return endSeedPoint;
    }
    
}
