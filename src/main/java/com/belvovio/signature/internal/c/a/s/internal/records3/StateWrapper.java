/*
 * Holds a viewport RectangleF2 seen only through copy(): getState returns a copy and setState
 * stores a copy of the argument.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.imaging.RectangleF2;

/**
 * Transformation state data
 */
public class StateWrapper extends RecordBase
{
    private RectangleF2 viewport = new RectangleF2();
    /**
     * Gets the viewport rectangle
     */
    public final RectangleF2 getState()
    {
        return this.viewport.copy();
    }

    public final void setState(RectangleF2 value)
    {
        // A null argument throws NullPointerException and leaves the viewport unchanged.
        this.viewport = value.copy();
    }
}
