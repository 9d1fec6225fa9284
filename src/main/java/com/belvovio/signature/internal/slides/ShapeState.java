/*
 * Mutable timing and ordering state for a shape plus an owning element reference; times default to
 * 0 and the owner to null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ShapeState extends AbstractFormatBase
{
    private long startTime;
    /**
     * Starts at -1 rather than 0, so a new state reads -1 until setZOrder is called.
     */
    private int zOrder = -1;
    private long duration;
    private CopyableElement owner;

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long value)
    {
        startTime = value;
    }

    public int getZOrder()
    {
        return zOrder;
    }

    public void setZOrder(int value)
    {
        zOrder = value;
    }

    public long getDuration()
    {
        return duration;
    }

    public void setDuration(long value)
    {
        duration = value;
    }

    public CopyableElement getOwner()
    {
        return owner;
    }

    public void setOwner(CopyableElement owner)
    {
        this.owner = owner;
    }
}
