/*
 * Keeps the three arrays a gradient brush carries on top of TextStyle: factors, positions and
 * stops. It is abstract, so a subclass passes its kind value up through the protected constructor.
 * Each setter stores the caller's array reference directly, so later changes to that array show
 * through the getters. All three are null until set, and nothing here checks that their lengths
 * agree.
 */
package com.belvovio.signature.internal.drawing.color;

public abstract class GradientBrush extends TextStyle
{
    private float[] factors;

    private float[] positions;

    /**
     * Stored exactly as passed; a null argument clears the stops.
     */
    private SignatureElement[] stops;


    protected GradientBrush(int value)
    {
        super(value);
    }

    public SignatureElement[] getStops()
    {
        return stops;
    }

    public void setStops(SignatureElement[] blendColors)
    {
        this.stops = blendColors;
    }

    public float[] getPositions()
    {
        return positions;
    }

    public void setPositions(float[] positions)
    {
        this.positions = positions;
    }

    public float[] getFactors()
    {
        return factors;
    }

    public void setFactors(float[] factors)
    {
        this.factors = factors;
    }
}
