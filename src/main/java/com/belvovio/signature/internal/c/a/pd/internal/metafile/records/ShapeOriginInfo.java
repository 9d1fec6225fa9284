package com.belvovio.signature.internal.c.a.pd.internal.metafile.records;

/**
 Class contains service data for shapes during parsing a file.

 **/
public final class ShapeOriginInfo
{
    /** 
     Constant for invalidate shape function.

  **/
    public static final String KEY_SHAPE_INVALIDATED = "keyShapeInvalidated";
    /** 
     Constant for origin index.

  **/
    public static final String KEY_ORIGIN_INDEX = "keyOriginIndex";

    private boolean invalidated;
    private int originIndex;

    /**
     * This is a plain mutable holder with no validation. Any int, including a negative value, is
     * stored as given for originIndex.
     */
    public ShapeOriginInfo(boolean shapeInvalidated, int shapeOriginIndex)
    {
        this.invalidated = shapeInvalidated;
        this.originIndex = shapeOriginIndex;
    }

    public final boolean isInvalidated()
    {
        return invalidated;
    }

    public final void setInvalidated(boolean value)
    {
        this.invalidated = value;
    }

    public final int getOriginIndex()
    {
        return originIndex;
    }

    public final void setOriginIndex(int value)
    {
        this.originIndex = value;
    }
}
