package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

/**
 * Vector shape properties settings class, represents main vector shape parameters: Origin and invalidation
 */
public final class VectorShapeOriginSettings
{

    /**
     * Key of the shape invalidation setting
     */
    public static final String KEY_SHAPE_INVALIDATED = "keyShapeInvalidated";
    /**
     * Key of the origin index setting
     */
    public static final String KEY_ORIGIN_INDEX = "keyOriginIndex";

    /**
     * Plain holder of two values. The key constants are only names, and this class does not use
     * them itself.
     */
    private boolean shapeInvalidated;
    private int originIndex;

    /**
     * Initializes VectorShapeOriginSettings instance with specified invalidation and origin index settings
     * 
     * @param shapeInvalidated Invalidation flag
     * @param originIndex Origin index
     */
    public VectorShapeOriginSettings(boolean shapeInvalidated, int originIndex)
    {
        this.shapeInvalidated = shapeInvalidated;
        // The origin index has no range check. Any int, negative values included, is kept as
        // given.
        this.originIndex = originIndex;
    }

    /**
     * Gets a value indicating whether the original shape coordinates are invalidated
     * 
     * @return true, if original coordinates are invalidated
     */
    public final boolean isShapeInvalidated()
    {
        return shapeInvalidated;
    }

    /**
     * Sets a value indicating whether the original shape coordinates are invalidated
     * 
     * @param value true, if original coordinates are invalidated
     */
    public final void setShapeInvalidated(boolean value)
    {
        shapeInvalidated = value;
    }

    /**
     * Gets the index of the shape this shape originates from
     * 
     * @return the origin shape index
     */
    public final int getOriginIndex()
    {
        return originIndex;
    }

    /**
     * Sets the index of the shape this shape originates from
     * 
     * @param value the origin shape index
     */
    public final void setOriginIndex(int value)
    {
        originIndex = value;
    }
}
