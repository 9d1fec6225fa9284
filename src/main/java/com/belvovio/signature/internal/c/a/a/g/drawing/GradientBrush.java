package com.belvovio.signature.internal.c.a.a.g.drawing;

/**
 * Gradients base class.
 */
public abstract class GradientBrush extends PatternBrush {
    /**
     * Positions, advances and stops are independent arrays. Nothing here checks that their lengths
     * match.
     */
    private float[] positions;
    private float[] advances;
    private GradientStop[] stops;

    /**
     * Initializes a new instance of the GradientBrush class.
     *
     * @param type The type.
     */
    protected GradientBrush(int type) {
        super(type);
    }

    /**
     * Gets the stops.
     *
     * @return The array of gradient stops.
     */
    public GradientStop[] getStops() {
        return stops;
    }

    /**
     * Sets the stops.
     *
     * @param stops The array of gradient stops.
     */
    public void setStops(GradientStop[] stops) {
        // Stores the caller's array reference, so later changes to that array affect the brush.
        this.stops = stops;
    }

    /**
     * Gets the positions.
     *
     * @return The array of gradient positions.
     */
    public float[] getPositions() {
        return positions;
    }

    /**
     * Sets the positions.
     *
     * @param positions The gradient positions array.
     */
    public void setPositions(float[] positions) {
        this.positions = positions;
    }

    /**
     * Gets advances.
     *
     * @return The advances.
     */
    public float[] getAdvances() {
        return advances;
    }

    /**
     * Sets the advances.
     *
     * @param advances The advances.
     */
    public void setAdvances(float[] advances) {
        this.advances = advances;
    }
}
