/*
 * Final AbstractShape subtype describing a group by an integer key and size plus a
 * ResourceContainer reference.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

/**
 * Shape group container
 */
public final class ShapeGroup extends AbstractShape
{
    private int groupKey;

    /**
     * Gets the group key
     */
    public final int getGroupKey()
    {
        return this.groupKey;
    }

    public final void setGroupKey(int value)
    {
        this.groupKey = value;
    }

    /**
     * No check ties this to any element count; zero or negative values are stored as given.
     */
    private int groupSize;

    /**
     * Gets the group size
     */
    public final int getGroupSize()
    {
        return this.groupSize;
    }

    public final void setGroupSize(int value)
    {
        this.groupSize = value;
    }

    /**
     * Stored by reference, so a ResourceContainer given to several groups is state they share.
     */
    private ResourceContainer container;

    /**
     * Gets the resource container
     */
    public final ResourceContainer getContainer()
    {
        return this.container;
    }

    public final void setContainer(ResourceContainer value)
    {
        this.container = value;
    }
}
