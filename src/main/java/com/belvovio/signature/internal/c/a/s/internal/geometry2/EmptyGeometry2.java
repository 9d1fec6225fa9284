package com.belvovio.signature.internal.c.a.s.internal.geometry2;

/**
Shape geometry without state
*/
public final class EmptyGeometry2 extends ShapeGeometry
{
    @Override
    public ShapeGeometry copy()
    {
        // There is no state to carry over, so a fresh instance is a full copy.
        return new EmptyGeometry2();
    }

    @Override
    public Object cloneT()
    {
        return copy();
    }
}
