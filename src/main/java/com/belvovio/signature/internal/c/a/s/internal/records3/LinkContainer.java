/*
 * Final ContainerRecord that ties an AbstractGeometry link to an integer index, each kept as given
 * by its setter.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

public final class LinkContainer extends ContainerRecord
{
    private AbstractGeometry pathData;

    /**
     * Gets the path data
     */
    public final AbstractGeometry getLink()
    {
        return this.pathData;
    }

    public final void setLink(AbstractGeometry value)
    {
        this.pathData = value;
    }

    /**
     * getIndex and setIndex read and write this field; there is no range check, so negative values
     * are stored.
     */
    private int resourceInstanceId;

    /**
     * Gets the resource instance ID
     */
    public final int getIndex()
    {
        return this.resourceInstanceId;
    }

    public final void setIndex(int value)
    {
        this.resourceInstanceId = value;
    }
}
