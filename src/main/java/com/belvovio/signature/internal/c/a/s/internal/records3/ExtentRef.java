/*
 * Final ShapeBase subtype that attaches a ComponentRecord reference and an integer extent, both
 * plain stored values with a getter and a setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Shape base data class
 */
public final class ExtentRef extends ShapeBase
{
    private ComponentRecord reference;

    // Block payload reference
    public final ComponentRecord getReference()
    {
        return this.reference;
    }

    public final void setReference(ComponentRecord value)
    {
        this.reference = value;
    }

    /**
     * Unchecked, so zero or negative values are kept as given.
     */
    private int extent;

    // Data size
    public final int getExtent()
    {
        return this.extent;
    }

    public final void setExtent(int value)
    {
        this.extent = value;
    }
}
