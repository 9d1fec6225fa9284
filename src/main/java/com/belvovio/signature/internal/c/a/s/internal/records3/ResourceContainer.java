/*
 * Final record linking a Matrix2 resource to a LinkContainer; both are stored by reference and
 * returned unchanged, and either stays null until set.
 */
package com.belvovio.signature.internal.c.a.s.internal.records3;

import com.belvovio.signature.internal.c.a.s.internal.imaging.Matrix2;

public final class ResourceContainer extends RecordBase
{
    private Matrix2 resource;

    /**
     * Gets the resource to link to
     */
    public final Matrix2 getResource()
    {
        return this.resource;
    }

    public final void setResource(Matrix2 value)
    {
        this.resource = value;
    }

    /**
     * Reached through getLinkTarget and setLinkTarget.
     */
    private LinkContainer linkContainer;

    public final LinkContainer getLinkTarget()
    {
        return this.linkContainer;
    }

    public final void setLinkTarget(LinkContainer value)
    {
        this.linkContainer = value;
    }
}
