package com.belvovio.signature.internal.tiff3;

import com.belvovio.signature.internal.lib.imaging.core.Color2;

/**
 * Represents a ordered pair of float x- and y-coordinates.
 * 
 */
public class PsdFloatPair extends PageSettings
{

    private float x;
    private float y;

    /**
     * Initializes a new instance of
     * the <see cref="PsdFloatPair"/> structure.
     */
    public PsdFloatPair()
    {
        // Both coordinates stay at 0. Only the base-class state is seeded, from a known color.
        copyHorizontalResolutionTo(Color2.fromKnownColorIndex164());
    }

    /**
     * Initializes a new instance of the <see cref="PsdFloatPair"/> struct.
     * @param source  The source.
     */
    protected PsdFloatPair(PsdFloatPair source)
    {
        // Base state is copied first, then both coordinates.
        super(source);
        this.x = source.x;
        this.y = source.y;
    }

    /**
     * Gets the x-coordinate of this PsdFloatPair.
     * 
     */
    public float getX()
    {
        return x;
    }

    /**
     * Gets the y-coordinate of this PsdFloatPair.
     * 
     */
    public float getY()
    {
        return y;
    }

    /**
     * Creates a new object that is a copy of the current instance.
     * 
     * @return A new object that is a copy of this instance.
     */
    @Override
    protected Object createClone()
    {
        // Cloning uses the copy constructor, so the coordinates and the base state travel
        // together.
        return new PsdFloatPair(this);
    }
}
