/*
 * Bundles a Matrix2 resource, a ValueArrayRecord frame and a PointStyle outline for one node;
 * every field is a reference set and returned as is.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.c.a.s.internal.imaging.Matrix2;

/**
 * Shape node
 */
public class ShapeNode extends RecordBase
{
    private Matrix2 matrix2;

    /**
     * Gets the resource
     */
    public final Matrix2 getResource()
    {
        return this.matrix2;
    }

    public final void setResource(Matrix2 value)
    {
        this.matrix2 = value;
    }

    /**
     * Any ValueArrayRecord subtype, such as FloatArray, may be stored here.
     */
    private ValueArrayRecord frame;

    /**
     * Gets the frame for this node
     */
    public final ValueArrayRecord getFrame()
    {
        return this.frame;
    }

    public final void setFrame(ValueArrayRecord value)
    {
        this.frame = value;
    }

    /**
     * A PointStyle carries offsets and a mode; the same instance can be shared by several nodes.
     */
    private PointStyle outline;

    /**
     * Gets the outline for this node
     */
    public final PointStyle getOutline()
    {
        return this.outline;
    }

    public final void setOutline(PointStyle value)
    {
        this.outline = value;
    }
}
