/*
 * Final record grouping a Matrix2 resource with an array of ValueArrayRecord elements; each is
 * stored and returned by reference.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.c.a.s.internal.imaging.Matrix2;

/**
 * Shape group resource data
 */
public final class GroupContainer extends RecordBase
{
    private Matrix2 resourceData;

    public final Matrix2 getResource()
    {
        return this.resourceData;
    }

    public final void setResource(Matrix2 value)
    {
        this.resourceData = value;
    }

    /**
     * getElements hands out the stored array itself, so writes into it change this record's
     * contents.
     */
    private ValueArrayRecord[] memberShapes;

    /**
     * Gets the grouped shapes
     */
    public final ValueArrayRecord[] getElements()
    {
        return this.memberShapes;
    }

    public final void setElements(ValueArrayRecord[] value)
    {
        this.memberShapes = value;
    }
}
